/*
 * Replaces Swing's shared popup factory with one that wraps each popup from the previous factory
 * in a pooled ShadowPopup. install does nothing if the factory is already installed, and uninstall
 * puts the wrapped factory back.
 */
package talvatra;

import java.awt.Component;

import javax.swing.Popup;
import javax.swing.PopupFactory;

/**
 * Factory for creating lightweight popups with drop shadows.
 */
public final class ShadowPopupFactory extends PopupFactory {

  /**
   * Identity keys for the client properties that hold the captured left and right shadow images.
   */
  public static final Object leftKey = new Object();
  public static final Object rightKey = new Object();

  public static void install() {
    PopupFactory factory = PopupFactory.getSharedInstance();
    if (factory instanceof ShadowPopupFactory) return;
    PopupFactory.setSharedInstance(new ShadowPopupFactory(factory));
  }

  public static void uninstall() {
    PopupFactory factory = PopupFactory.getSharedInstance();
    if (!(factory instanceof ShadowPopupFactory)) return;
    PopupFactory.setSharedInstance(((ShadowPopupFactory) factory).delegate);
  }

  private final PopupFactory delegate;

  private ShadowPopupFactory(PopupFactory delegate) {
    this.delegate = delegate;
  }

  @Override
  public Popup getPopup(Component owner, Component target, int x, int y) {
    return ShadowPopup.obtain(owner, target, x, y, delegate.getPopup(owner, target, x, y));
  }

}
