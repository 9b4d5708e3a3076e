package talvatra;

import java.awt.Dimension;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** A read-only field displaying a date. */
public class DateField extends ReadOnlyField implements DateFormatTarget {
	private final Date date;
	private final String emptyRepresentation;

	public DateField( /*@NotEmpty*/ String name, /*@NotEmpty*/ String datePropertyName, String emptyRepresentation, boolean timeFormat ) {
		// The string must match "yyyy-MM-dd HH:mm:ss". Anything else ends in
		// UnexpectedStateException.
		this( name, parseDatePropertyName( datePropertyName ), emptyRepresentation, timeFormat );
	}

	/**
	 * @param name the label, not empty
	 * @param date the date to display, not {@code null}
	 * @param emptyRepresentation the representation to use when no format is set
	 * @param timeFormat if {@code true}, a time format is used to measure the preferred size, otherwise a date format
	 */
	public DateField( /*@NotEmpty*/ String name, /*@NotNull*/ Date date, String emptyRepresentation, boolean timeFormat ) {
		super( name );

		this.date = Preconditions.checkNotNull( date );
		this.emptyRepresentation = emptyRepresentation;

		// Measure first with the empty representation as the text.
		setFormat( (DateFormat) null );
		
		Dimension maxPreferredSize;

		// Width with the empty text, then with the LONG format. The larger of the two becomes the
		// preferred size, so applying a format later does not resize the field.
		Dimension dimension = getComponent().getPreferredSize();
		setFormat( timeFormat ? DateFormat.getTimeInstance( DateFormat.LONG ) : DateFormat.getDateInstance( DateFormat.LONG ) );
		Dimension longFormatSize = getComponent().getPreferredSize();

		maxPreferredSize = UiUtils.maxDimension( dimension, longFormatSize );
		getComponent().setPreferredSize( maxPreferredSize );

		// The text is reset after measuring; the measured preferred size stays.
		setText( null );
	}

	@Override
	public void setFormat( DateFormat format ) {
		String formattedDate;
		if (format != null) {
			formattedDate = format.format( date );
		} else {
			// A null format shows emptyRepresentation instead of the date.
			formattedDate = emptyRepresentation;
		}

		setText( formattedDate );
	}

	private static Date parseDatePropertyName( /*@NotEmpty*/ String date ) {
		try {
			// Locale.US keeps parsing independent of the default locale.
			return new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss", Locale.US ).parse( date );
		} catch (ParseException ex) {
			throw new UnexpectedStateException( ex );
		}
	}
}
