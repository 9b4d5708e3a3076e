package talvatra;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

/**
 * The paths chosen lately, one list for directories and one for files, shared by all path fields
 * of the session: the Down key in a path field lists them under it, and choosing one writes it into
 * the field. The newest comes first; a path chosen again moves to the front.
 */
public final class HistoryModel {
	private static final int MAX_SIZE = 10;
	private static final LinkedList directories = new LinkedList();
	private static final LinkedList files = new LinkedList();

	private final JTextField field;
	private final LinkedList entries;

	public HistoryModel( JTextField field, boolean directory ) {
		this.field = field;
		this.entries = directory ? directories : files;
		field.getInputMap( JComponent.WHEN_FOCUSED ).put( KeyStroke.getKeyStroke( KeyEvent.VK_DOWN, 0 ), "showHistory" );
		field.getActionMap().put( "showHistory", new AbstractAction() {
			public void actionPerformed( ActionEvent e ) {
				showPopup();
			}
		} );
	}

	public void add( File file ) {
		String path = file.getAbsolutePath();
		synchronized (entries) {
			entries.remove( path );
			entries.addFirst( path );
			while (entries.size() > MAX_SIZE) {
				entries.removeLast();
			}
		}
	}

	void showPopup() {
		JPopupMenu popup = new JPopupMenu();
		synchronized (entries) {
			for (Iterator it = entries.iterator(); it.hasNext();) {
				final String path = (String) it.next();
				popup.add( new JMenuItem( new AbstractAction( path ) {
					public void actionPerformed( ActionEvent e ) {
						field.setText( path );
					}
				} ) );
			}
		}
		if (popup.getComponentCount() > 0) {
			popup.show( field, 0, field.getHeight() );
		}
	}
}
