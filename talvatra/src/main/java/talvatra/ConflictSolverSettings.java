/*
 * Persisted choice between an external merge tool and a built-in fallback, plus the external
 * tool's command. resolve either fills a variable map with absolute file paths and the encoding
 * and launches the tool through ProcessLauncher, or hands the files to the fallback handler.
 * writeTo and readFrom persist the flag and the tool. createSettings registers this class with a
 * factory so readers can create it.
 */
package talvatra;

import java.io.IOException;
import java.util.HashMap;

public final class ConflictSolverSettings implements Persistable {

	/**
	 * Each key names a variable for the external command and supplies its label for the settings
	 * popup menu.
	 */
	public static final PropertyKey leftFileSetting = new PropertyKey("leftFile", ConflictSolverTexts.getLeftFileLabel());
	public static final PropertyKey rightFileSetting = new PropertyKey("rightFile", ConflictSolverTexts.getRightFileLabel());
	public static final PropertyKey mergedFileSetting = new PropertyKey("mergedFile", ConflictSolverTexts.getMergedFileLabel());
	public static final PropertyKey baseFileSetting = new PropertyKey("baseFile", ConflictSolverTexts.getBaseFileLabel());
	public static final PropertyKey encodingSetting = new PropertyKey("encoding", ConflictSolverTexts.getEncodingLabel());

	private boolean useExternalConflictSolver;
	private ExternalTool fileStarter;

	public static TypeRegistry createSettings() {
		DefaultTypeRegistry settings = new DefaultTypeRegistry();
		settings.mergeFrom(MergeSettings.createSettingsSchema());
		settings.registerWithClass("ConflictSolverSettings", ConflictSolverSettings.class, new ConflictSolverSettingsFactory());
		return settings;
	}

	public static void resolve(ConflictFiles conflictFiles, String encoding, String relativePath, ConflictSolverSettings settings, ConflictFallbackHandler fallbackHandler, ActionContext2 parentFrame, ValueSource context) throws IOException {
		// A null encoding falls back to the JVM's file.encoding system property.
		if (encoding == null) encoding = System.getProperty("file.encoding");

		if (settings.useExternalConflictSolver) {
			HashMap vars = new HashMap();
			leftFileSetting.put(conflictFiles.getLeftFile().getAbsolutePath(), vars);
			rightFileSetting.put(conflictFiles.getRightFile().getAbsolutePath(), vars);
			mergedFileSetting.put(conflictFiles.getMergedFile().getAbsolutePath(), vars);
			// The base variable is set only when a base file exists; the other four variables are
			// always set.
			if (conflictFiles.getBaseFile() != null) baseFileSetting.put(conflictFiles.getBaseFile().getAbsolutePath(), vars);
			encodingSetting.put(encoding, vars);

			new ProcessLauncher(settings.getFileStarter(), vars, relativePath, null, parentFrame, context).launch();
		} else {
			fallbackHandler.handleFallback(conflictFiles, relativePath);
		}
	}

	public boolean getUseExternalConflictSolver() {
		return useExternalConflictSolver;
	}

	public void setUseExternalConflictSolver(boolean useExternalConflictSolver) {
		this.useExternalConflictSolver = useExternalConflictSolver;
	}

	public ExternalTool getFileStarter() {
		// Created on first use, so callers never get null, even after readFrom stored null.
		if (fileStarter == null) {
			fileStarter = new ExternalTool();
		}
		return fileStarter;
	}

	public void writeTo(StateWriter writer) {
		writer.writePrimitiveBoolean("useExternalConflictSolver", useExternalConflictSolver);
		writer.writeNode("fileStarter", getFileStarter());
	}

	public void readFrom(StateReader reader) throws KeywordFormatException {
		// The current flag is the default when the stored value is absent.
		setUseExternalConflictSolver(reader.readPrimitiveBoolean("useExternalConflictSolver", useExternalConflictSolver));
		// With a null default this may store null; getFileStarter then creates a new tool.
		this.fileStarter = (ExternalTool) reader.readNode("fileStarter", (Persistable) null);
	}

}
