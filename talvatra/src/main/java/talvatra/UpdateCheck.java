/*
 * Decides whether an update check runs and, if so, starts an UpdateCheckTask through the given
 * TaskRunner. schedule wires a repeating Swing timer to an UpdateCheckListener and fires that
 * listener once at once, so a first check happens without waiting for the first tick. check treats
 * explicit and automatic requests differently: an explicit request needs only the enabled flag,
 * while an automatic one may also consult the stored settings and timing.
 */
package talvatra;

import java.awt.event.ActionListener;
import java.net.URL;
import java.util.Date;

import javax.swing.Timer;

/**
 * Implements the periodic Update Check.
 */
public final class UpdateCheck {
  private final UpdateCheckSettings updateTarget;
  private final Date lastCheck;
  private final String name;
  private final String description;
  private final URL url;
  private final ProductInfoSource policy;
  private final boolean enabled;

  public static void schedule( final UpdateCheck check, final ValueSource source ) {
    // schedule one check every 24 hours:
    ActionListener timerListener = new UpdateCheckListener( check, source );
    // 24 x 60 x 60 x 1000 = 86,400,000 ms, one day between ticks.
    Timer scheduler = new Timer( 24*60*60*1000, timerListener );
    scheduler.setRepeats( true );
    // Coalescing merges ticks that queue up while the event thread is busy into a single check.
    scheduler.setCoalesce( true );
    scheduler.start();

    // Runs synchronously on the calling thread with a null event, before any timer tick.
    timerListener.actionPerformed( /*unused*/null ); // trigger first check
  }

  public UpdateCheck( /*@NotNull*/ URL url, /*@NotNull*/ ProductInfoSource policy, boolean enabled, /*@Nullable*/ Date lastCheck, /*@Nullable*/ String name, /*@NotNull*/ UpdateCheckSettings updateCheckTarget, /*@NotNull*/ String description ) {
    this.url = Preconditions.checkNotNull( url );
    this.policy = Preconditions.checkNotNull( policy );
    this.enabled = enabled;
    this.description = (String) Preconditions.checkNotNull( (Object) description );
    this.lastCheck = lastCheck;
    this.name = name;
    this.updateTarget = Preconditions.checkNotNull( updateCheckTarget );
  }

  public boolean isEnabled() {
    return enabled;
  }

  public void check( boolean explicitlyTriggered, /*@Nullable*/ ValueSource source, TaskRunner session ) {
    if (explicitlyTriggered) {
      // An explicit request on a disabled check tells the user why nothing happens; an automatic
      // one returns silently.
      if (!enabled) {
        Dialogs.showNotice( "Update Check", "Update Check has been disabled in the system properties.", /*details*/null, source );
        return;
      }
    } else {
      if (!enabled)
        return;

      // When the policy allows automatic checks, the settings flag and interval are skipped and
      // the check proceeds.
      if (!policy.isAutoCheckAllowed()) {
        if (!updateTarget.isEnabled()) {
          UpdateCheckTask.log.info( "Update Check disabled." );
          return;
        }

        // UpdateCheckTiming.isDue decides from the stored last check time and interval; not due
        // means no check this time.
        if (!UpdateCheckTiming.isDue( updateTarget.getLastCheckTime(), updateTarget.getCheckInterval() )) {
          UpdateCheckTask.log.info( "Last Update Check too early." );
          return;
        }
      }
    }

    // Only starts the task; the check itself runs inside the session.
    session.start( new UpdateCheckTask( url, policy, lastCheck, name, explicitlyTriggered, source, updateTarget, description ) );
  }
}
