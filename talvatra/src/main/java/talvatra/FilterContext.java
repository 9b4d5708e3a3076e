package talvatra;

/**
 * What a log entry filter is given besides the entry: the state of the search it takes part in.
 * Filters read nothing from it yet.
 */
interface FilterContext {
}
