/*
 * Opens or edits files with the platform's default application through java.awt.Desktop, reached
 * only by reflection. The static initializer probes once for Java 6 or later and for desktop
 * support, and only on success builds the single shared instance; otherwise getInstance returns
 * null and callers must check for it. isEditSupported and isOpenSupported ask Desktop.isSupported
 * for the matching Desktop.Action constant, and edit and open call the Desktop method of the same
 * name on the given file.
 */
package talvatra;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DesktopActions
{
	private static final Logger2 log = LoggerFactory2.getLogger("sc.desktop");

	/**
	 * Stays null when the runtime is older than Java 6, when the desktop is unsupported, or when a
	 * caught reflective step fails.
	 */
	private static final DesktopActions instance;
	private final Class desktopClass;
	private final Object desktop;

	public static DesktopActions getInstance()
	{
		return instance;
	}

	static
	{
		DesktopActions actions = null;

		if (JavaVersion.isJava16OrLater())
		{
			try
			{
				Class c = Class.forName("java.awt.Desktop");
				Method method = c.getMethod("isDesktopSupported");
				// isDesktopSupported is static, hence the null receiver; only a TRUE result
				// creates the instance.
				if (Boolean.TRUE.equals(method.invoke(null)))
				{
					actions = new DesktopActions(c, c.getMethod("getDesktop").invoke(null));
				}
			}
			catch (ClassNotFoundException e)
			{
				log.error("class not found", e);
			}
			catch (NoSuchMethodException e)
			{
				log.error("method not found", e);
			}
			catch (InvocationTargetException e)
			{
				log.error("error invoking method", e);
			}
			catch (IllegalAccessException e)
			{
				log.error("error invoking method", e);
			}
		}

		instance = actions;
	}

	private DesktopActions(Class desktopClass, Object desktop)
	{
		this.desktopClass = Preconditions.checkNotNull(desktopClass);
		this.desktop = Preconditions.checkNotNull(desktop);
	}

	public boolean isEditSupported()
	{
		return isSupported("EDIT");
	}

	public boolean isOpenSupported()
	{
		return isSupported("OPEN");
	}

	public void edit(File file) throws IOException
	{
		invokeAction(file, "edit");
	}

	public void open(File file) throws IOException
	{
		invokeAction(file, "open");
	}

	/**
	 * Failures of the desktop call are only logged, except an IOException cause. That cause is
	 * rethrown through rethrow, so callers of edit and open receive it as the IOException they
	 * declare.
	 */
	private void invokeAction(File file, String methodName)
	{
		try
		{
			try
			{
				// The one-argument method is looked up by name on every call; if it is missing,
				// this is only logged and the call does nothing.
				desktopClass.getMethod(methodName, File.class).invoke(desktop, file);
			}
			catch (IllegalAccessException e)
			{
				log.error("illegal access", e);
			}
			catch (InvocationTargetException e)
			{
				log.error("exception invoking method", e);

				Throwable cause = e.getCause();
				if (cause instanceof IOException)
				{
					// The cause is wrapped in a fresh IOException, and the outer catch passes it
					// on through rethrow, since this method declares no checked exceptions.
					IOException wrapped = new IOException(cause.getMessage());
					wrapped.initCause(cause);
					throw wrapped;
				}
			}
			catch (NoSuchMethodException e)
			{
				log.error("method not found", e);
			}
		}
		catch (Throwable thrown)
		{
			throw rethrow(thrown);
		}
	}

	private boolean isSupported(String action)
	{
		try
		{
			// Reads the named constant, such as EDIT or OPEN, from the Desktop.Action enum.
			Class c = Class.forName("java.awt.Desktop$Action");
			Object actionEdit = c.getField(action).get(null);

			Method methodEditSupported = desktopClass.getMethod("isSupported", c);
			return Boolean.TRUE.equals(methodEditSupported.invoke(desktop, actionEdit));
		}
		catch (ClassNotFoundException e)
		{
			log.error("class not found", e);
		}
		catch (IllegalAccessException e)
		{
			log.error("illegal access", e);
		}
		catch (NoSuchFieldException e)
		{
			log.error("no field found", e);
		}
		catch (InvocationTargetException e)
		{
			log.error("exception invoking method", e);
		}
		catch (NoSuchMethodException e)
		{
			log.error("method not found", e);
		}
		// Any caught reflective failure is logged and reported as unsupported.
		return false;
	}

	// passes the throwable on unchanged, without declaring checked exceptions
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
	{
		// The cast to T is unchecked and erased, so the original throwable propagates unchanged;
		// the declared return type only lets callers write throw rethrow(...).
		throw (T)thrown;
	}
}
