package talvatra;

/**
 * Places an element against a searched value: negative, zero or positive as the element lies
 * before, at or after it. Implementations override locate or compare; the other name leads to it.
 */
interface Locator {

  default int locate(Object element) {
    return compare(element);
  }

  default int compare(Object element) {
    return locate(element);
  }
}
