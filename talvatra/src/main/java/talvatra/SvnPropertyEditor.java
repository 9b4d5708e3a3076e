/*
 * Dialog for adding or editing one SVN property. It has a name field, an editable value area and a
 * read-only base value area. Visitor callbacks check the fields as they change: the name must be
 * present and must not match an existing item, and names accepted by SvnProperty.isSvnName get
 * their value checked by SVNKit. Properties go in through applyValue to loadProperty and come out
 * through filterValue to buildProperty. Binary values are shown as a description, made read-only
 * and written back as the original bytes.
 */
package talvatra;

import java.awt.Dimension;
import java.io.File;

import javax.swing.JComponent;

import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNNodeKind;
import org.tmatesoft.svn.core.SVNPropertyValue;
import org.tmatesoft.svn.core.internal.wc.ISVNFileContentFetcher;
import org.tmatesoft.svn.core.internal.wc.SVNPropertiesManager;

final class SvnPropertyEditor extends IterableValueHolder implements ActionVisitor
{
	private final TextFieldItem nameField;
	private final TextAreaField valueField;
	private final TextAreaField defaultValueField;
	private final ValueSource parentWindow;
	private final File propertyFile;
	private final SVNNodeKind nodeKind;
	private final ISVNFileContentFetcher fetcher;
	/**
	 * Non-null only while the loaded property is binary. It decides whether the value area is
	 * editable and which bytes buildProperty writes.
	 */
	private byte[] binaryValue;

	public SvnPropertyEditor(String title, String windowTitle, File propertyFile, SVNNodeKind nodeKind, ISVNFileContentFetcher fetcher, ValueSource parent)
	{
		super(title, "Enter the name of the SVN-property and its value.", windowTitle, parent);
		parentWindow = parent;
		this.propertyFile = propertyFile;
		this.nodeKind = nodeKind;
		this.fetcher = fetcher;

		nameField = new TextFieldItem(PropertyStrings.getNameColumn());

		valueField = new TextAreaField(PropertyStrings.getCurrentValueColumn());
		valueField.setLineWrap(false);
		valueField.setWrapStyleWord(false);
		valueField.getComponent().setPreferredSize(new Dimension(400, 120));
		valueField.updateBorder();
		valueField.setTrim(false, false);

		defaultValueField = new TextAreaField(PropertyStrings.getBaseValueColumn());
		defaultValueField.setLineWrap(false);
		defaultValueField.setWrapStyleWord(false);
		defaultValueField.getComponent().setPreferredSize(new Dimension(400, 120));
		defaultValueField.setTextEditable(false);
		defaultValueField.updateBorder();

		// Both the name and value fields report to visit, which checks which field changed.
		registerListeners(getListener());
	}

	public void visit(FormElement source) throws ValidationException
	{
		// A non-null name runs processAll, and processItem below checks each item with
		// validateName; a missing name is a validation error.
		if (source == nameField)
		{
			if (nameField.getTextOrNull() != null)
				processAll();
			else
				throw new ValidationException("Please enter the name of the SVN-property.");
		}
		else if (source == valueField)
		{
			// Value checks wait until a name is entered. Validation runs with exceptions on, and
			// any SVNException becomes a generic validation message.
			String name = nameField.getTextOrNull();
			if (name == null)
				return;

			String strValue = valueField.getTrimmedText();
			if (SvnProperty.isSvnName(name))
				try
				{
					validateProperty(nodeKind, propertyFile, name, strValue, fetcher, true);
				}
				catch (SVNException e)
				{
					throw new ValidationException("Invalid value for SVN-internal property.");
				}
		}
	}

	/**
	 * Rejects the entered name when an existing property has exactly the same name, compared
	 * case-sensitively with equals.
	 */
	protected void validateName(PropertyValue newValue) throws ValidationException
	{
		String strValue = nameField.getTextOrNull();
		Preconditions.check(strValue);

		if (newValue.getName().equals(strValue))
			throw new ValidationException("There already exists a property with name '" + strValue + "'.");
	}

	@Override
	protected void onReset()
	{
		nameField.setFocus(true);
	}

	/**
	 * A binary property shows the same description in both areas. A text property shows its
	 * current text and its contents text. The value area is editable only for text.
	 */
	protected void loadProperty(PropertyValue value)
	{
		nameField.setTextValue(value.getName());
		if (value.isBinary())
		{
			binaryValue = value.getBytes();
			valueField.setTextValue(PropertyValueRenderer.describeBinary(binaryValue));
			defaultValueField.setTextValue(PropertyValueRenderer.describeBinary(binaryValue));
		}
		else
		{
			binaryValue = null;
			valueField.setTextValue(value.getText());
			defaultValueField.setTextValue(value.getContentsText());
		}
		valueField.setTextEditable(binaryValue == null);
	}

	/**
	 * A failed validation asks whether to set the value anyway, and declining returns null. A null
	 * argument creates a new PropertyValue. A loaded binary value keeps its original bytes and
	 * binary flag whatever the text area shows.
	 */
	protected PropertyValue buildProperty(PropertyValue value)
	{
		String newName = nameField.getTrimmedText();
		String newValue = valueField.getTrimmedText();

		if (SvnProperty.isSvnName(newName))
			try
			{
				validateProperty(nodeKind, propertyFile, newName, newValue, fetcher, false);
			}
			catch (SVNException e)
			{
				if (!Dialogs.confirm("Edit Properties", "The property value you are going to set is invalid.", "You can choose to set this value anyway, but behavior might be unexpected.", "Set Value", true, parentWindow))
					return null;
			}

		if (value == null)
			value = new PropertyValue();
		value.setName(newName);
		value.setValue(binaryValue != null ? binaryValue : SvnProperty.toBytes(newValue), binaryValue != null);

		return value;
	}

	@Override
	protected JComponent createContentPanel()
	{
		// Only the name and value fields go into the layout context, but the grid below places all
		// three.
		LayoutContext layoutContext = LayoutContext.create();
		nameField.addTo(layoutContext);
		valueField.addTo(layoutContext);
		layoutContext.build();

		EditorLayouts builder = new EditorLayouts();

		builder.addColumnNoStretch();
		builder.addColumnBetweenEditorComponents();
		builder.addColumnStretchOnResize();

		builder.addRowNoStretch();
		builder.addRowBetweenComponents();
		builder.addRowNoStretch();
		builder.addRowStretchOnResize();
		builder.addRowBetweenComponents();
		builder.addRowNoStretch();
		builder.addRowStretchOnResize();

		builder.addEditor(nameField, 0, 0);
		builder.addEditor(valueField, 2, 0, 2, 1);
		builder.addEditor(defaultValueField, 5, 0, 2, 1);

		return builder.getContainer();
	}

	private void registerListeners(ComponentVisitorListener l)
	{
		l.onVisit(nameField, this);
		l.onVisit(valueField, this);
	}

	/**
	 * Wraps the text's bytes in an SVNPropertyValue and runs SVNKit's validation for the file path
	 * and node kind with default options. The fetcher supplies file content to checks that need
	 * it.
	 */
	private static void validateProperty(SVNNodeKind nodeKind, File propertyFile, String name, String strValue, ISVNFileContentFetcher fetcher, boolean withExceptions) throws SVNException
	{
		SVNPropertyValue value = SVNPropertyValue.create(name, SvnProperty.toBytes(strValue));
		SVNPropertiesManager.validatePropertyValue(propertyFile.getAbsolutePath(), nodeKind, name, value, withExceptions, ClientOptions.defaults(), fetcher);
	}

	/**
	 * Connects the base class's hooks: processItem checks names, filterValue builds the property
	 * and applyValue loads it into the fields.
	 */
	@Override
	protected void processItem(Object item) throws ValidationException
	{
		validateName((PropertyValue) item);
	}

	@Override
	protected Object filterValue(Object value)
	{
		return buildProperty((PropertyValue) value);
	}

	@Override
	protected void applyValue(Object newValue)
	{
		loadProperty((PropertyValue) newValue);
	}
}
