/*
 * Callback told when loading starts or stops; TreeLogView implements it.
 */
package talvatra;

public interface LoadingListener {
  void setLoading(boolean loading);
}
