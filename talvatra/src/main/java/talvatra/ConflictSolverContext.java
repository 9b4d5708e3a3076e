/*
 * Immutable bundle of eleven settings and callbacks handed to the ConflictSolverDialog
 * constructor, which reads each one through its getter. The constructor checks none of them for
 * null.
 */
package talvatra;

/**
 * A collection of settings and callbacks for creating an instance of {@link
 * ConflictSolverDialog}.
 */
public final class ConflictSolverContext {

	/**
	 * The dialog passes this to ConflictBlockFinder, whose three marker tests decide where
	 * conflict blocks start, split and end.
	 */
	private final PathFilter solverSettings;
	/**
	 * Consulted by ConflictSolverDialog.canClose when unresolved conflicts remain.
	 */
	private final ConflictCloseConfirmer solverTexts;
	private final ColorSettings3 mergeOptions;
	private final EditorFontSettings fileLoader;
	/**
	 * The dialog passes this to MergeSettings.createConfigurator and casts the configurator's
	 * settings back to MergeSettings.
	 */
	private final MergeSettings mergeModel;
	/**
	 * Key strokes passed on to ConflictSolverView for its accelerators.
	 */
	private final KeyStrokeMap editorContext;
	private final ActionSettings lookup;
	private final Selectable outputFactory;
	private final PacketWriter encodingOptions;
	private final ClientSettings commandRegistry;
	private final IndentSettings settings;

	public ConflictSolverContext(PathFilter solverSettings, ConflictCloseConfirmer solverTexts, ColorSettings3 mergeOptions, EditorFontSettings fileLoader, MergeSettings mergeModel, KeyStrokeMap editorContext, ActionSettings lookup, Selectable outputFactory, PacketWriter encodingOptions, ClientSettings commandRegistry, IndentSettings settings) {
		this.solverSettings = solverSettings;
		this.solverTexts = solverTexts;
		this.mergeOptions = mergeOptions;
		this.fileLoader = fileLoader;
		this.mergeModel = mergeModel;
		this.editorContext = editorContext;
		this.lookup = lookup;
		this.outputFactory = outputFactory;
		this.encodingOptions = encodingOptions;
		this.commandRegistry = commandRegistry;
		this.settings = settings;
	}

	public PathFilter getSolverSettings() {
		return solverSettings;
	}

	public ConflictCloseConfirmer getSolverTexts() {
		return solverTexts;
	}

	public ColorSettings3 getMergeOptions() {
		return mergeOptions;
	}

	public EditorFontSettings getFileLoader() {
		return fileLoader;
	}

	public MergeSettings getMergeModel() {
		return mergeModel;
	}

	public KeyStrokeMap getEditorContext() {
		return editorContext;
	}

	public ActionSettings getLookup() {
		return lookup;
	}

	public Selectable getOutputFactory() {
		return outputFactory;
	}

	public PacketWriter getEncodingOptions() {
		return encodingOptions;
	}

	public ClientSettings getCommandRegistry() {
		return commandRegistry;
	}

	public IndentSettings getSettings() {
		return settings;
	}

}
