/*
 * Drop listener that puts the absolute path of a dropped file or directory into a text component.
 * Drags without the Java file list flavor are rejected on entry and on action change. On drop,
 * extractFiles reads the list, returns nothing unless isCopyAction accepts its size, and keeps
 * only entries that accepts allows. An empty result completes the drop as failed; otherwise each
 * kept file's path is written through setFileText. Subclasses may override setFileText and
 * isCopyAction.
 */
package talvatra;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

/** A drop listener which sets the contents of a text component to files dropped on it. */
public class FileDropHandler implements DropTargetListener {
  private final JTextComponent target;
  private final boolean acceptFiles;
  private final boolean acceptDirectories;

  public static void installFiles( JTextField target ) {
    // The instance stays reachable through the DropTarget made in the constructor, so the returned
    // reference is not needed.
    new FileDropHandler( target, true, false );
  }

  public static void installDirectories( JTextField target ) {
    new FileDropHandler( target, false, true );
  }

  protected FileDropHandler( JTextComponent target, boolean acceptFiles, boolean acceptDirectories ) {        
    Preconditions.checkNotNull( target );
    // A handler that accepts neither files nor directories is refused.
    Preconditions.checkArgument( acceptFiles || acceptDirectories );

    this.target = target;
    this.acceptFiles = acceptFiles;
    this.acceptDirectories = acceptDirectories;
    
    // Registers this listener on the target, replacing any drop handling it had.
    new DropTarget( target, this );
  }

  public void dragEnter( DropTargetDragEvent dtde ) {
    if (!isFileDrag( dtde ))
      dtde.rejectDrag();
  }

  public void dragOver( DropTargetDragEvent dtde ) {
    // accept
  }

  public void dragExit( DropTargetEvent dte ) {
    // accept
  }

  public void dropActionChanged( DropTargetDragEvent dtde ) {
    if (!isFileDrag( dtde ))
      dtde.rejectDrag();
  }

  public void drop( DropTargetDropEvent dtde ) {
    if (!isFileDrop( dtde )) {
      dtde.rejectDrop();
      return;
    }

    // The drop must be accepted before getTransferData is read.
    dtde.acceptDrop( DnDConstants.ACTION_COPY_OR_MOVE );

    List files = extractFiles( dtde.getTransferable() );
    // Nothing usable, for example a directory dropped on a file-only field, ends the drop as
    // unsuccessful.
    if (files.isEmpty()) {
      dtde.dropComplete( false );
      return;
    }

    dtde.dropComplete( true );

    // With the default isCopyAction at most one file reaches here; if a subclass allows more, each
    // later path overwrites the earlier text.
    for (Iterator i = files.iterator(); i.hasNext();) {
      File file = (File) i.next();
      setFileText( file );
    }
  }

  protected void setFileText( File file ) {
    target.setText( file.getAbsolutePath() );
  }

  protected boolean isCopyAction( int size ) {
    // Allows only single-item drops; the count is the raw list size, before filtering.
    return size == 1;
  }

  private boolean isFileDrag( DropTargetDragEvent dtde ) {
    return dtde.isDataFlavorSupported( DataFlavor.javaFileListFlavor );
  }

  private boolean isFileDrop( DropTargetDropEvent dtde ) {
    return dtde.isDataFlavorSupported( DataFlavor.javaFileListFlavor );
  }

  private List extractFiles( Transferable transferable ) {
    try {
      DataFlavor flavors[] = transferable.getTransferDataFlavors();
      for (int i = 0; i < flavors.length; i++) {
        DataFlavor flavor = flavors[i];
        // Only the file list flavor is used; other flavors offered by the transferable are
        // skipped.
        if (flavor.equals( DataFlavor.javaFileListFlavor )) {
          List transferList = (List) transferable.getTransferData( flavor );

          // A drop of two files yields an empty list, so the whole drop fails rather than taking
          // the first.
          if (!isCopyAction( transferList.size() ))
            return Collections.EMPTY_LIST;

          List tmp = new ArrayList( transferList.size() );

          for (Iterator j = transferList.iterator(); j.hasNext();) {
            File file = (File) j.next();
            if (!accepts( file ))
              continue;

            tmp.add( file );
          }

          return tmp;
        }
      }
    } catch (UnsupportedFlavorException ex) {
      // Flavor and I/O failures are passed to Preconditions.propagate; if it returns, the empty
      // list is used.
      Preconditions.propagate( ex );
    } catch (IOException ex) {
      Preconditions.propagate( ex );
    }

    return Collections.EMPTY_LIST;
  }

  private boolean accepts( File file ) {
    // Paths that are neither a directory nor a regular file, such as missing ones, are refused.
    if (file.isDirectory()) {
      return acceptDirectories;
    } else if (file.isFile()) {
      return acceptFiles;
    } else {
      return false;
    }
  }
}
