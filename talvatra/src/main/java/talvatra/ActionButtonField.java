/*
 * Adds a browse-style action button beside a form component, with subclasses supplying the work in
 * execute. One ActionButtonAction is shared by the lazily built button and the keyboard binding,
 * so enabling or relabelling the action affects both at once. layoutWith places a given component
 * and the button in a one-row grid, and registerKeyboard binds the same action to a shortcut.
 */
package talvatra;

import com.miratra.q.gui.layout.TableGridLayoutFactory;

import java.awt.event.KeyEvent;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

/**
 * A special type of field with a button on its right border.
 */
public abstract class ActionButtonField {
    /**
     * Space combined with Keys.shortcutMask, shared by every instance.
     */
    private final static KeyStroke browseKeyStroke = KeyStroke.getKeyStroke( KeyEvent.VK_SPACE, Keys.shortcutMask );

    /**
     * Built at field construction and reused, so setEnabled and setIconAndText reach every button
     * and key binding made from it.
     */
    private final Action2 action = new ActionButtonAction( this );
    private AbstractButton button;

    protected abstract void execute();

    public ActionButtonField() {
        // Starts with the browse icon and the localized "Browse" text; subclasses may replace both
        // through setIconAndText.
        setIconAndText( Icons2.browse(), Messages2.get( "Browse" ) );
    }

    public final void setEnabled( boolean value ) {
        action.setEnabled( value );
    }
    
    public void setIconAndText( /*@Nullable*/ Icon icon, /*@Nullable*/ String text ) {
        action.setIcon( icon );
        action.setText( text );
    }

    public final AbstractButton getButton() {
        // The button is created on first request, so repeated calls and layoutWith all return the
        // same instance.
        if (button == null)
            button = ButtonFactory.create( action );

        return button;
    }

    /** Creates a panel layouting the given component and the action button. */
    /*@NotNull*/
    public final JComponent layoutWith( /*@NotNull*/ JComponent component, boolean componentIsStretchableHorizontally ) {
        // Three columns: the component in column 0 stretches, column 1 is the editor gap, and the
        // button's column 2 keeps its width.
        TableGridLayoutFactory builder = new TableGridLayoutFactory();
        builder.addColumnStretchOnResize();
        builder.addColumnBetweenEditorComponents();
        builder.addColumnNoStretch();

        builder.addRowStretchOnResize();
        // The stretchX and fillX flags are the negation of componentIsStretchableHorizontally;
        // with false, the component is stretched and filled.
        builder.addComponent( component, 0, 0, 1, 1, /*stretchX*/!componentIsStretchableHorizontally, /*stretchY*/true, /*fillX*/!componentIsStretchableHorizontally, /*fillY*/true );
        builder.addComponent( getButton(), 0, 2, /*stretchX*/!componentIsStretchableHorizontally, /*stretchY*/true, /*fillX*/false, /*fillY*/true );

        return builder.getContainer();
    }

    public final void registerKeyboard( /*@NotNull*/ JComponent component ) {
        // Fires while the component itself or one of its descendants has focus.
        component.registerKeyboardAction( action, browseKeyStroke, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT );
    }
}
