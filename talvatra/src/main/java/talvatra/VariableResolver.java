package talvatra;

import java.io.File;

/**
 * Turns stored path strings that may hold variables (installation, home) into files and back, so
 * settings stay valid when those folders move.
 */
public interface VariableResolver {

  File resolve(String path);

  String toVariablePath(File path);
}
