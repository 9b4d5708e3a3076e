package talvatra;

import com.miratra.q.gui.layout.TableGridLayoutFactory;

import javax.swing.JComponent;
import javax.swing.JLabel;

/** A {@link TextFieldItem} with a trailing single-line unformatted label. */
public final class LabelledTextFieldItem extends TextFieldItem {
    private final JLabel trailingLabel;

    public LabelledTextFieldItem( /*@NotEmpty*/ String label, /*@NotEmpty*/ String trailingText ) {
        super( label );

        // A null trailingText is rejected before the label is created.
        Preconditions.checkNotNull( (Object) trailingText );
        
        this.trailingLabel = new JLabel( trailingText );
    }

    @Override
    protected JComponent createComponent() {
    	// The field in column 0 stretches with the form, while trailingLabel in column 2 keeps its size.
    	TableGridLayoutFactory b = new TableGridLayoutFactory();
    	b.addColumnStretchOnResize();
    	b.addColumnBetweenEditorComponents();
    	b.addColumnNoStretch();
    	b.addRowNoStretch();
    	b.addComponent( getTextField(), 0, 0 );
    	b.addComponent( trailingLabel, 0, 2 );
    	
    	return b.getContainer();
    }

    @Override
    protected void updateEnabled() {
    	// Label, field and trailing label are always enabled together.
    	boolean enabled = isEnabled();
    	getLabel().setEnabled( enabled );
    	getTextField().setEnabled( enabled );
    	trailingLabel.setEnabled( enabled );
    }
}
