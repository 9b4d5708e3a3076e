package talvatra;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A field for editing a pattern for a {@link java.text.DateFormat} based on the syntax
 * of {@link SimpleDateFormat}. When the user selects a valid pattern,
 * any {@link DateField}s associated with this time format field have their format updated automatically. 
 */
public final class DateTimeFormatField extends EditableComboField {
	/**
	 * Receives a SimpleDateFormat while the text is a valid pattern, and null otherwise.
	 */
	private final DateFormatTarget format;
	private final boolean timeMode;

	private String pattern;
	private boolean updating;

	public DateTimeFormatField( /*@NotEmpty*/ String name, DateFormatTarget format, boolean timeFormat ) {
		super( name );

		this.format = Preconditions.checkNotNull( format );
		this.timeMode = timeFormat;

		// A set removes duplicates, for example when the localized pattern equals one of the fixed
		// ones.
		Set<String> patterns = new HashSet<String>();
		if (timeFormat) {
			// time-related patterns:
			patterns.add( "HH:mm" );
			patterns.add( "hh:mm a" );

			// Add ":ss" to patterns
			patterns.add( "HH:mm:ss" );
			patterns.add( "hh:mm:ss a" );

			// localized pattern, adjusted:
			String timePattern = DateFormats.adjustPattern( DateFormat.getTimeInstance( DateFormat.SHORT ), "HH:mm:ss" );
			// adjustPattern may return null. Then only the fixed patterns are offered.
			if (timePattern != null)
				patterns.add( timePattern );
		} else {
			// date related patterns:
			patterns.add( "yyyy-MM-dd" );
			patterns.add( "yyyy/MM/dd" );
			patterns.add( "dd.MM.yyyy" );
			patterns.add( "MM/dd/yyyy" );

			// localized pattern (that may differ from above):
			String datePattern = DateFormats.adjustPattern( DateFormat.getDateInstance( DateFormat.SHORT ), "yyyy-MM-dd" );
			if (datePattern != null)
				patterns.add( datePattern );
		}

		UiUtils.fixCurrentSize( getComponent() );

		List<String> list = new ArrayList<String>( patterns );
		// Sorting makes the list order independent of HashSet iteration order.
		Collections.sort( list );

		setItems( list, /*immediately*/false );

		listenChanges();
	}

	@Override
	protected void notifyChange() {
		// While setText updates the combo, intermediate events are ignored. setText applies the
		// pattern itself afterwards.
		if (updating)
			return;

		applyPattern();

		super.notifyChange();
	}

	@Override
	public void setColumns( int columns ) {
		// ignore
	}

	/** @return the pattern; throws if the pattern is not currently valid */
	public String getPattern() throws InvalidFormatException {
		// pattern is null whenever the last applied text was missing or failed validation.
		if (pattern == null)
			throw new InvalidFormatException( this, "The specified format is invalid.", "Choose or customize one from the predefined values." );

		return pattern;
	}

	public void setText( /*@NotNull*/ String text ) {
		updating = true;
		
		try {
			setSelectedItem( text );
			// Adding the text keeps a custom pattern selectable in the list later.
			addItem( text );
		} finally {
			updating = false;
		}

		// Applied once, after the flag is cleared. Unlike a user edit, setText does not call
		// super.notifyChange.
		applyPattern();
	}

	private void applyPattern() {
		/*@Nullable*/ String pattern = getTextOrNull();
		
		// The text must pass isValidPattern before SimpleDateFormat gets to parse it.
		if (pattern != null && DateFormats.isValidPattern( pattern, timeMode ? "dDFEGMSwWyzZ" : "ahHkKsmSzZ" )) {
			try {
				// SimpleDateFormat throws IllegalArgumentException for a malformed pattern. That
				// case falls through to the clearing below.
				SimpleDateFormat f =  new SimpleDateFormat( pattern );

				this.pattern = pattern;
				this.format.setFormat( f );

				return;
			} catch (IllegalArgumentException ex) {
				// handled below
			}
		}

		// Any failure clears both the stored pattern and the target's format, so getPattern throws
		// until a valid pattern is applied.
		this.pattern = null;
		this.format.setFormat( null );
	}
}
