package com.miratra.plugin.quickupdate;

import com.miratra.openapi.gui.GuiComponentFactory;
import com.miratra.openapi.gui.MnemonicManager;
import com.miratra.openapi.talvatra.TalvaTraServices;
import com.miratra.openapi.talvatra.command.update.IUpdateWorkflow;
import com.miratra.openapi.talvatra.command.update.IUpdateWorkflowFactory;
import com.miratra.openapi.talvatra.settings.Settings;
import com.miratra.openapi.talvatra.settings.SettingsProvider;
import com.miratra.openapi.talvatra.settings.SettingsServices;
import com.miratra.openapi.talvatra.settings.gui.ISettingsPage;
import com.miratra.openapi.talvatra.settings.gui.ISettingsPageFactory;

import java.awt.Component;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.BiFunction;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class QuickUpdatePluginTest {
	/**
	 * JUnit 4 makes a new test instance for each test method, so each test starts with an empty
	 * map and no stored choice.
	 */
	private final Map<String, String> stored = new HashMap<String, String>();
	private final Settings settings = new Settings() {
		public String getString(String key, String defaultValue) {
			// Uses containsKey, so a key stored with a null value gives null and only an absent
			// key gives the default.
			return stored.containsKey(key) ? stored.get(key) : defaultValue;
		}

		public void putString(String key, String value) {
			stored.put(key, value);
		}

		public void removeValue(String key) {
			stored.remove(key);
		}
	};
	/**
	 * Every method of the provider answers by its first argument: the plug-in's id gives the
	 * map-backed settings and any other id gives null.
	 */
	private final SettingsProvider settingsProvider = stub(SettingsProvider.class, (name, args) -> QuickUpdatePlugin.ID.equals(args[0]) ? settings : null);
	private final JComponent baseComponent = new JLabel("update configuration");
	private final Set<Object> baseEntries = Collections.<Object>singleton("entry");
	private ISettingsPageFactory pageFactory;
	private IUpdateWorkflowFactory workflowFactory;

	/**
	 * Initializes the plug-in as the program does, keeping the settings page factory and the update
	 * workflow factory it registers.
	 */
	@Before
	public void setUp() {
		// Keeps the factory passed to addGlobalSettingsPageFactory, hands out the provider for
		// getGlobalSettingsProvider and answers null to every other call.
		final SettingsServices settingsServices = stub(SettingsServices.class, (name, args) -> {
			if (name.equals("addGlobalSettingsPageFactory")) {
				pageFactory = (ISettingsPageFactory) args[0];
			}
			return name.equals("getGlobalSettingsProvider") ? settingsProvider : null;
		});
		final MnemonicManager mnemonicManager = stub(MnemonicManager.class, (name, args) -> null);
		// Every factory method returns the mnemonic manager stub, whose own methods all return
		// null.
		final GuiComponentFactory componentFactory = stub(GuiComponentFactory.class, (name, args) -> mnemonicManager);
		// Keeps the workflow factory passed to addUpdateWorkflowFactory and hands out the two
		// service stubs by method name.
		new QuickUpdatePlugin().initialize(stub(TalvaTraServices.class, (name, args) -> {
			if (name.equals("addUpdateWorkflowFactory")) {
				workflowFactory = (IUpdateWorkflowFactory) args[0];
			}
			return name.equals("getSettingsServices") ? settingsServices : name.equals("getGuiComponentFactory") ? componentFactory : null;
		}));
	}

	@Test
	public void updatesWithoutDialogOnceChosenOnSettingsPage() throws Exception {
		// preCommand returns baseEntries and every other method returns baseComponent, including
		// getConfigurationFocusableComponent.
		IUpdateWorkflow base = stub(IUpdateWorkflow.class, (name, args) -> name.equals("preCommand") ? baseEntries : baseComponent);
		IUpdateWorkflow workflow = workflowFactory.createWorkflow(base, null);
		assertSame(baseComponent, workflow.getConfigurationComponent());

		chooseOnSettingsPage(1);

		// The same workflow object now returns null, so the wrapper reads the setting at each call
		// rather than when it is created.
		assertNull(workflow.getConfigurationComponent());
		assertNull(workflow.getConfigurationFocusableComponent());
		// Even without the dialog, preCommand still gives back the base workflow's result
		// unchanged.
		assertSame(baseEntries, workflow.preCommand(null, null));
	}

	@Test
	public void settingsPageShowsAndStoresTheChoice() throws Exception {
		assertTrue(UpdateSettings.isShowUpdateDialog(settingsProvider));
		chooseOnSettingsPage(1);
		assertFalse(UpdateSettings.isShowUpdateDialog(settingsProvider));
		// Returns true because the page loaded the quick-update choice that the previous call
		// stored.
		assertTrue(chooseOnSettingsPage(0));
		assertTrue(UpdateSettings.isShowUpdateDialog(settingsProvider));
	}

	/**
	 * Opens the settings page as the preferences dialog does, selects the radio button with the
	 * given index (0: show dialog, 1: quick update) and saves the page.
	 *
	 * @return whether the page showed the stored choice as quick update before
	 */
	private boolean chooseOnSettingsPage(final int buttonIndex) throws Exception {
		// Holds either the Boolean result or an exception from getSettings, so that both can cross
		// from the event thread back to the test thread.
		final Object[] outcome = new Object[1];
		// invokeAndWait runs the page on the Swing event thread and returns only after run has
		// finished, so outcome is set by then.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				ISettingsPage page = pageFactory.createSettingsPage();
				// Relies on the page's first two direct children being the radio buttons, with
				// index 0 for showing the dialog and index 1 for quick update.
				Component[] buttons = page.createComponent().getComponents();
				page.setSettings(settingsProvider);
				// Read before the new selection is made, so it reflects what setSettings loaded
				// from the provider.
				outcome[0] = ((JRadioButton) buttons[1]).isSelected();
				((JRadioButton) buttons[buttonIndex]).setSelected(true);
				try {
					page.getSettings(settingsProvider);
				} catch (Exception e) {
					outcome[0] = e;
				}
			}
		});
		if (outcome[0] instanceof Exception) {
			throw (Exception) outcome[0];
		}
		return (Boolean) outcome[0];
	}

	/**
	 * Stand-in for an API interface: every call is answered by the function from the method name
	 * and the arguments.
	 */
	private static <T> T stub(Class<T> type, final BiFunction<String, Object[], Object> answer) {
		// The handler passes only the method name, so overloads get the same answer; a method
		// without parameters passes null as args.
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (proxy, method, args) -> answer.apply(method.getName(), args)));
	}
}
