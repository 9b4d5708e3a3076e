package talvatra;

import java.io.File;

/**
 * This class represents the definition for a SSH tunnel.
 *
 *
 */
public final class TunnelDefinition implements Persistable, NamedItem2
{
  /**
   *  The name of the tunnel.
   */
  private String name;

  /**
   *  The tunnel command.
   */
  private File command;

  /**
   *  The commands parameters. This may contain variables.
   */
  private String parameters;


  public TunnelDefinition()
  {
  }

  public String getName()
  {
    return name;
  }

  /**
   * The display name is the plain name; TunnelNameColumn shows it and TunnelEditorDialog checks it
   * for duplicates.
   */
  public String getDisplayName()
  {
    return name;
  }

  public void setName(String name)
  {
    this.name = name;
  }

  public File getCommand()
  {
    return command;
  }

  public void setCommand(File command)
  {
    this.command = command;
  }

  public String getParameters()
  {
    return parameters;
  }

  public void setParameters(String parameters)
  {
    this.parameters = parameters;
  }

  /**
   * The keys must match those in readSettings. Parameters are stored as entered, with their
   * variables unexpanded.
   */
  public void writeTo(StateWriter w)
  {
    w.writeString("name", name);
    FileSettingsUtils.write(w, "command", command);
    w.writeString("parameters", parameters);
  }

  public void readFrom(StateReader r)
  {
    name = r.readString("name", name);
    command = FileSettingsUtils.read(r, "command", command);
    parameters = r.readString("parameters", parameters);
  }
}
