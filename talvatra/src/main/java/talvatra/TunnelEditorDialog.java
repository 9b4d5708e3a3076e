/*
 * Dialog that edits one TunnelDefinition through name, command and parameter fields. applyValue
 * fills the fields from a definition, and filterValue writes them back into the given definition
 * or a new one. visit checks each field; the name check also calls processAll, and the processItem
 * override passes each item it receives to validateDefinition, which rejects a duplicate name.
 * dismiss asks for confirmation when the host or svnserve variable is missing.
 */
package talvatra;

import java.text.ParseException;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

/**
 * Dialog for editing a single TunnelDefinition
 *
 */
final class TunnelEditorDialog extends IterableValueHolder implements ActionVisitor
{
  private final TextFieldItem    nameField;

  /** The tunnel command. */
  private final FileChooserField commandField;

  /** The parameters for the tunnel command. */
  private final RegexField parametersField;

  /** Owner for dialogs. */
  private final ValueSource owner;

  public TunnelEditorDialog(String title, String helpID, ValueSource owner)
  {
    super(title, "Provide the tunnel command including parameters (may contain variables for the used repository profile) and give the tunnel a name to distinguish it from others.", helpID, owner);

    // checkNotNull returns its argument, so a null owner fails here rather than later in the
    // confirmation dialogs.
    this.owner = Preconditions.checkNotNull(owner);

    nameField = new TextFieldItem(TunnelLabels.getNameLabel());
    commandField = new FileChooserField(TunnelLabels.getCommandLabel(), ToolSettings.createFileChooser(), owner);
    parametersField = new RegexField(TunnelLabels.getParametersLabel());

    parametersField.setTitle("Variables");
    // The Variables popup offers the host, port, user and svnserve placeholders.
    parametersField.setPopupMenu(getFormatterContext());

    bind(getComponentVisitorListener());
  }

  public void visit(FormElement input) throws ValidationException
  {
    if (input == nameField)
    {
      if (nameField.getTextOrNull() == null)
      {
        throw new ValidationException("Please enter a name for the tunnel.");
      }
      
      // Runs only once a name is present, and throws through processItem and validateDefinition if
      // the name is already taken.
      processAll();
    }
    else if (input == commandField)
    {
      if (commandField.getFile() == null)
      {
        throw new ValidationException("Please enter or select the command.");
      }
    }
    else if (input == parametersField)
    {
      String parameters = parametersField.getTrimmedText();
      try
      {
        // The sample host, port, user and command only exercise the parser; the message of a
        // ParseException becomes the validation error.
        SshTunnelConnector.buildTunnelCommand(parameters, "host", 0, "user", "command");
      }
      catch (ParseException pe)
      {
        throw new ValidationException(pe.getMessage());
      }
    }
  }

  protected void validateDefinition(TunnelDefinition tunnel) throws ValidationException
  {
    String name = nameField.getTextOrNull();
    if (name == null)
    {
      return;
    }

    // The comparison is exact and case-sensitive, so "ssh" and "SSH" count as different names.
    if (tunnel.getDisplayName().equals(name))
    {
      throw new ValidationException("There already exists a tunnel with name " + name + ".");
    }
  }

  @Override
  protected void onReset()
  {
    nameField.setFocus(true);
  }

  protected void populateFrom(TunnelDefinition source)
  {
    nameField.setTextValue(source.getDisplayName());
    commandField.setFile(source.getCommand());

    parametersField.setTextValue(source.getParameters());
  }

  protected TunnelDefinition fillDefinition(TunnelDefinition tunnel)
  {
    // A null tunnel means a new definition is created; otherwise the given object is changed in
    // place and returned.
    if (tunnel == null)
    {
      tunnel = new TunnelDefinition();
    }

    // An empty name field is stored as null through getTextOrNull, and the parameters are stored
    // trimmed.
    tunnel.setName(nameField.getTextOrNull());
    tunnel.setCommand(commandField.getFile());
    tunnel.setParameters(parametersField.getTrimmedText());

    return tunnel;
  }

  @Override
  protected JComponent createContentPanel()
  {
    LayoutContext z = LayoutContext.create();

    nameField.addTo(z);
    commandField.addTo(z);
    parametersField.addTo(z);

    z.apply();

    EditorLayouts layout = new EditorLayouts();
    layout.addColumnNoStretch();
    layout.addColumnBetweenEditorComponents();
    layout.addColumnStretchOnResize();

    layout.addRowNoStretch();
    layout.addRowBetweenComponents();

    layout.addRowNoStretch();
    layout.addRowBetweenComponents();

    layout.addRowNoStretch();
    layout.addRowBetweenComponents();

    layout.addRowNoStretch();

    // Rows 0, 2 and 4 hold the name, command and parameters, with spacer rows between them; row 6
    // puts the wrapped hint in the stretching column 2, below the editors.
    layout.addEditor(nameField, 0, 0);
    layout.addEditor(commandField, 2, 0);
    layout.addComponent(WrappingTextLabel.createWrapped("The parameters can contain variables which are replaced with the corresponding values from the Repository Profile. Click the Variables button to see the available variables.", SystemFonts.getSmallFont(), 300), 6, 2);
    layout.addEditor(parametersField, 4, 0);

    return layout.getContainer();
  }

  @Override
  protected void dismiss()
  {
    String parameters = parametersField.getTrimmedText();

    // Each missing variable gets its own prompt; declining either prompt returns without calling
    // super.dismiss, which runs only when both variables are present or accepted.
    if (!confirmVariable(parameters, SshTunnelConnector.HOST_OPTION))
    {
      return;
    }

    if (!confirmVariable(parameters, SshTunnelConnector.SVNSERVE_OPTION))
    {
      return;
    }

    super.dismiss();
  }

  private boolean confirmVariable(String parameters, PropertyKey optionKey)
  {
    // contains is a plain substring test, so the variable text anywhere in the parameters counts
    // as used.
    if (!parameters.contains(optionKey.getVariable()))
    {
      if (!Dialogs.confirm(TunnelLabels.getTunnelTitle(),
        "Do you want to create the tunnel without using the " + optionKey.getVariable() + " variable?",
        "The parameters most likely should contain the " + optionKey.getVariable() + " variable.",
        "Continue",
        false,
        owner))
      {
        return false;
      }
    }
    return true;
  }

  private void bind(ComponentVisitorListener visitor)
  {
    visitor.onVisit(nameField, this);
    visitor.onVisit(commandField, this);
    visitor.onVisit(parametersField, this);
  }

  private static JPopupMenu getFormatterContext()
  {
    JPopupMenu menu = new JPopupMenu();

    menu.add(SshTunnelConnector.HOST_OPTION.getAction());
    menu.add(SshTunnelConnector.PORT_OPTION.getAction());
    menu.add(SshTunnelConnector.USER_OPTION.getAction());
    menu.add(SshTunnelConnector.SVNSERVE_OPTION.getAction());

    return menu;
  }

  @Override
  protected void processItem(Object item) throws ValidationException
  {
    validateDefinition((TunnelDefinition)item);
  }

  @Override
  protected Object filterValue(Object input)
  {
    // filterValue and applyValue pass the base class's Object values to fillDefinition and
    // populateFrom, and each cast expects a TunnelDefinition.
    return fillDefinition((TunnelDefinition)input);
  }

  @Override
  protected void applyValue(Object value)
  {
    populateFrom((TunnelDefinition)value);
  }

}
