/*
 * Runs a configured external program, made of a command and a parameter template whose variables
 * are filled in per call. buildCommandLine turns the command and the expanded parameters into an
 * argument array. execute starts that array in the given directory, hands the process streams to
 * the action context and optionally waits. run wraps execute with error dialogs and a boolean
 * result. The command and the parameters are the only state, persisted through writeTo and
 * readFrom.
 */
package talvatra;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public final class ExternalTool implements Persistable
{
	public static final Logger2 log = LoggerFactory2.getLogger("sc.externalTool");

	/**
	 * Characters that receive a caret prefix when a path is passed to cmd.exe.
	 */
	private static final char[] SPECIAL_CHARS = new char[]
	{
		// conservative list
		'&', '<', '>', '[', ']', '{', '}', '=', ';', '!', '\'', '+', ',', '`', '~'
	};

	private String command;
	private String parameters;

	public ExternalTool()
	{
	}

	public String getCommand()
	{
		return command;
	}

	public void setCommand(String command)
	{
		this.command = command;
	}

	/**
	 * A null template is replaced by the empty string here, so expansion always has input; writeTo
	 * still writes null until this getter has run once.
	 */
	public String getParameters()
	{
		if (parameters == null)
		{
			parameters = "";
		}
		return parameters;
	}

	public void setParameters(String parameters)
	{
		this.parameters = parameters;
	}

	/**
	 * Returns false after showing an error dialog for any IOException, preferring the exception's
	 * own message. List variables are passed empty; a null directory makes Runtime.exec use the
	 * current working directory.
	 */
	public boolean run(Map variables, boolean wait, String title, File directory, ValueSource valueSource, ActionContext2 actionContext)
	{
		try
		{
			execute(variables, Collections.emptyMap(), wait, directory, actionContext);
			return true;
		}
		catch (FileNotFoundException e)
		{
			String message = e.getMessage();
			Dialogs.showError(title,
							  message != null ? message : "'" + command + "' could not be invoked.", null, valueSource);
		}
		catch (IOException e)
		{
			String message = e.getMessage();
			Dialogs.showError(title, message != null ? message : "An I/O error has occurred.", null, valueSource);
		}

		return false;
	}

	/**
	 * Failures while building, starting or waiting are all reported as IOException, with
	 * FileNotFoundException kept as its own type so that run can word its message differently.
	 */
	public void execute(Map variables, Map listVariables, boolean wait, File directory, ActionContext2 actionContext) throws IOException
	{
		Process process;

		String[] args;
		try
		{
			args = buildCommandLine(variables, listVariables);
		}
		catch (ToolConfigurationException ex)
		{
			throw new IOException(ex.getLocalizedMessage());
		}
		catch (ParseException e)
		{
			throw new IOException(e.getLocalizedMessage());
		}

		try
		{
			log.debug("Starting command line in directory '" + directory + "'");
			process = Runtime.getRuntime().exec(args, null, directory);
		}
		catch (FileNotFoundException e)
		{
			throw new FileNotFoundException(e.getLocalizedMessage());
		}
		catch (IOException e)
		{
			throw new IOException(e.getLocalizedMessage());
		}
		catch (IllegalArgumentException e)
		{
			throw new IOException(e.getLocalizedMessage());
		}

		// The process streams are handed to ProcessStreamPump before any wait, because a child
		// process whose output goes unread can block on a full pipe.
		ProcessStreamPump.pump(process, actionContext);

		// Without wait, the process is left running and is not destroyed here.
		if (wait)
		{
			try
			{
				log.debug("Waiting for process");
				int result = process.waitFor();
				log.debug("Process result: " + result);
			}
			catch (InterruptedException e)
			{
				throw new IOException(e.getLocalizedMessage());
			}
			finally
			{
				log.debug("Destroying process");
				// Runs on both the normal and the interrupted path of the wait.
				process.destroy();
			}
		}
	}

	/**
	 * A null or empty command is a configuration error. Example: on macOS, the command
	 * /Applications/Editor.app, when it is a directory, yields open, -a, /Applications/Editor.app,
	 * followed by the expanded parameters.
	 */
	private String[] buildCommandLine(Map variables, Map listVariables) throws ParseException, ToolConfigurationException
	{
		if (Strings.emptyToNull(command) == null)
		{
			throw new ToolConfigurationException("Command not specified.");
		}

		List commandLine = new ArrayList();

		if (Platform.isMacOs() && command.startsWith("/") && command.endsWith(".app"))
		{
			if (new File(command).isDirectory())
			{
				if (log.isDebugEnabled())
				{
					log.debug("Mac .app/ detected: prefixing with 'open -a'");
				}
				commandLine.add("open");
				commandLine.add("-a");
			}
		}

		commandLine.add(command);

		// Only an exact command string of cmd.exe triggers escaping, and only the variable named
		// by the file-path pattern is escaped, either as a single value or element by element in a
		// list.
		if (Platform.isWindows() && command.equals("cmd.exe"))
		{
			if (log.isDebugEnabled())
			{
				log.debug("Windows cmd.exe detected: escaping characters");
			}

			// find path variable
			String pathVariable = FileType.filePathVariable.getFilePattern();

			// don't change original maps
			variables = new HashMap(variables);
			listVariables = new HashMap(listVariables);

			// process single variables
			for (String name : new HashSet<String>(variables.keySet()))
			{
				if (pathVariable.equals(name))
				{
					// escape individual pathes!
					String pathStr = (String)variables.get(name);
					String escapedPathStr = escapeForCmd(pathStr);
					variables.put(pathVariable, escapedPathStr);
				}
			}
			// process list variables
			for (String name : new HashSet<String>(listVariables.keySet()))
			{
				if (pathVariable.equals(name))
				{
					// escape individual pathes!
					List pathList = (List)listVariables.get(name);
					List escapedPathList = new ArrayList();
					for (String pathStr : (List<String>)pathList)
					{
						escapedPathList.add(escapeForCmd(pathStr));
					}
					listVariables.put(pathVariable, escapedPathList);
				}
			}
		}

		// Expands the parameter template against both variable maps; the resulting arguments
		// follow the command and any open -a prefix.
		final CommandTemplate templateCommand = new CommandTemplate(variables);
		templateCommand.setListVariables(listVariables);
		commandLine.addAll(templateCommand.expand(getParameters()));

		final String[] strings = new String[commandLine.size()];
		commandLine.toArray(strings);

		if (log.isDebugEnabled())
		{
			log.debug("command line (" + strings.length + " entries):");
			for (int i = 0; i < strings.length; i++)
			{
				log.debug(i + ": " + strings[i]);
			}
		}

		return strings;
	}

	public void writeTo(StateWriter writer)
	{
		writer.writeString("command", command);
		writer.writeString("parameters", parameters);
	}

	public void readFrom(StateReader reader)
	{
		// Missing keys load as null, which getParameters later turns into the empty string.
		command = reader.readString("command", (String)null);
		parameters = reader.readString("parameters", (String)null);
	}

	/**
	 * Escapes a string for cmd.exe with the caret character. Existing carets are first parked as
	 * tabs, so the carets added before special characters are not doubled; each parked tab then
	 * becomes a doubled caret. Example: a&b^c becomes a^&b^^c. Spaces get a caret only if
	 * something else changed, so a b stays a b, but a&b c becomes a^&b^ c.
	 */
	private static String escapeForCmd(String s)
	{
		String preParamStr = s;

		// Input containing a tab is rejected by checkArgument, because the tab is the temporary
		// placeholder.
		Preconditions.checkArgument(!s.contains("\t"));

		// use "tab" as escape character
		s = s.replaceAll("\\^", "\t");
		// conservative list
		for (char c : SPECIAL_CHARS)
		{
			s = s.replaceAll("\\" + c, "\\^\\" + c);
		}
		// replace final escape character
		s = s.replaceAll("\t", "\\^^");

		// Strings with no special characters skip space escaping.
		if (s.equals(preParamStr))
		{
			return s;
		}

		// add missing space escapes
		s = s.replaceAll(" ", "\\^ ");

		return s;
	}
}
