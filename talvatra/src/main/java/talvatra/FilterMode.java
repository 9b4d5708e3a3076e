package talvatra;

/**
 * Which entries the tag browser offers for choosing: branches or tags.
 */
public enum FilterMode {
  BRANCHES_ONLY,
  TAGS_ONLY
}
