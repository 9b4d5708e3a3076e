package talvatra;

/**
 * How much the status cache diagnostics report at startup: DETAILED adds every system property.
 */
enum Verbosity {
  DETAILED
}
