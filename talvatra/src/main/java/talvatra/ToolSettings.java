/*
 * Pairs a command field with a file chooser and an arguments field, and validates them. It checks
 * that the command is present and, when a set of required variables is given, that the arguments
 * contain each variable's text. Owners call initialize to lay out the fields, addTo to register
 * validation, setFileStarter and fillFileStarter to move values to and from an ExternalTool, and
 * setEditable to turn both fields on or off.
 */
package talvatra;

import java.util.Iterator;
import java.util.Set;

public final class ToolSettings implements ActionVisitor {
    private final FileChooserField editor;
    private final RegexField variables;
    private final Set requiredVariables;

    /**
     * Only Windows gets an "*.exe;*.bat" filter; other platforms get a null filter.
     */
    public static FileChooser createFileChooser() {
        GlobRule executableFilter = null;
        if (Platform.isWindows()) {
            executableFilter = new GlobRule("Executables (*.exe, *.bat)", "*.exe;*.bat");
        }

        return FileChooserFactory.create(executableFilter, null, Messages2.getExecutableChooserTitle());
    }

    /**
     * Without required variables, visit skips every argument check.
     */
    public ToolSettings(ValueSource parent) {
        this(null, parent);
    }

    public ToolSettings(Set requiredVariables, ValueSource parent) {
        this(requiredVariables, CommandMessages.getCommandLabel(), parent);
    }

    private ToolSettings(Set requiredVariables, String commandLabel, ValueSource parent) {
        this.requiredVariables = requiredVariables;
        this.editor = new FileChooserField(commandLabel, createFileChooser(), parent);
        this.editor.setColumns(20);
        this.variables = new RegexField(CommandMessages.getArgumentsLabel());
        this.variables.setTitle("Variables");
    }

    public FileChooserField getEditor() {
        return this.editor;
    }

    public RegexField getVariables() {
        return this.variables;
    }

    /**
     * Both fields are made non-editable as well as disabled.
     */
    public void setEditable(boolean editable) {
        this.editor.setEditable(editable);
        this.variables.setEditable(editable);
        // A tool that is not chosen is not checked either: the dialogs' checks skip disabled fields.
        this.editor.setEnabled2(editable);
        this.variables.setEnabled2(editable);
    }

    /**
     * Copies the tool's command and parameters into the two fields.
     */
    public void setFileStarter(ExternalTool tool) {
        this.editor.setText(tool.getCommand());
        this.variables.setText(tool.getParameters());
    }

    /**
     * Must run before the owner finishes the layout context, as
     * FileTypeEditorPanel.createContentPanel does.
     */
    public void initialize(LayoutContext context) {
        this.editor.addTo(context);
        this.variables.addTo(context);
    }

    /**
     * Checks in this order: the command must be present, the arguments must be present when
     * argumentsRequired is true, and each key in required must appear in the arguments as its
     * variable text. The first failure is thrown, naming the field at fault.
     */
    public void validate(boolean argumentsRequired, Set required) throws InvalidFormatException {
        if (this.editor.getTextOrNull() == null) {
            throw new InvalidFormatException(this.editor, CommandMessages.getCommandEmptyError(), CommandMessages.getCommandDescription());
        } else {
            String arguments = this.variables.getTextOrNull();
            if (argumentsRequired && arguments == null) {
                throw new InvalidFormatException(this.variables, CommandMessages.getArgumentsEmptyError(), CommandMessages.getArgumentsDescription(required.size()));
            } else {
                // Returns after the last key is found. Stops at the first key whose variable text
                // is missing and reports every required variable.
                Iterator iterator = required.iterator();

                PropertyKey key;
                do {
                    if (!iterator.hasNext()) {
                        return;
                    }

                    key = (PropertyKey)iterator.next();
                } while(arguments.contains(key.getVariable()));

                throw new InvalidFormatException(this.variables, CommandMessages.getMissingArgumentError(), CommandMessages.getRequiredVariablesMessage(required));
            }
        }
    }

    /**
     * Empty fields are written as null.
     */
    public void fillFileStarter(ExternalTool tool) {
        tool.setCommand(this.editor.getTextOrNull());
        tool.setParameters(this.variables.getTextOrNull());
    }

    /**
     * Both fields route to visit, which tells them apart by identity.
     */
    public void addTo(ComponentVisitorListener listener) {
        listener.onVisit(this.editor, this);
        listener.onVisit(this.variables, this);
    }

    @Override
    public void visit(FormElement element) throws ValidationException {
        if (element == this.editor) {
            if (this.editor.getTextOrNull() == null) {
                throw new ValidationException(CommandMessages.getCommandDescription());
            }
        } else if (element == this.variables && this.requiredVariables != null) {
            String arguments = this.variables.getTextOrNull();
            if (arguments == null) {
                throw new ValidationException(CommandMessages.getArgumentsDescription(this.requiredVariables.size()));
            }

            Iterator iterator = this.requiredVariables.iterator();

            PropertyKey key;
            do {
                if (!iterator.hasNext()) {
                    return;
                }

                key = (PropertyKey)iterator.next();
            } while(arguments.contains(key.getVariable()));

            throw new ValidationException(CommandMessages.getRequiredVariablesMessage(this.requiredVariables));
        }

    }
}
