/*
 * Picks which update to offer from a list of VersionInfo entries and records what it has seen in
 * UpdateCheckSettings. VERSION entries yield the newest release dated after the current one. MAJOR
 * entries yield the candidate with the latest expiry date, and INFO entries make up the list of
 * others. select runs these steps in order and uses the MAJOR result only when no VERSION result
 * survives. Each step also stores dates in the settings, so later automatic checks skip what was
 * already offered.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

class UpdateSelector {
	static final Logger2 log = LoggerFactory2.getLogger("sc.application.autoupdate");

	private final VersionInfo selected;

	private final List others;

	public static UpdateSelector select(List versions, UpdateCheckSettings settings, ProductInfoSource currentVersion, boolean forceUpdate) {
		Date now = new Date();
		// The check time is stored before any filtering, even when nothing ends up selected.
		settings.setLastCheckTime(now);

		VersionInfo selected = findLatestCandidate(versions, currentVersion);
		if (selected != null) {
			// Since the candidate is already dated after the current release, it is dropped here
			// only when its name equals the running product's name.
			if (matchesVersion(currentVersion, selected)) {
				selected = null;
			}
		}
		// A forced check skips the reminder rules in isExpired.
		if (selected != null && !forceUpdate) {
			if (isExpired(selected, settings, currentVersion)) {
				selected = null;
			}
		}
		if (selected != null) {
			settings.setKnownLatestVersion(selected.getReleaseDate());
			// 10 * 24 * 3600 * 1000 = 864,000,000 ms, ten days, which still fits in an int.
			settings.setKnownLatestVersionNextRemindTime(new Date(now.getTime() + 10 * 24 * 3600 * 1000)); // remind me in 10 days
		}

		VersionInfo newest = findNewestCandidate(versions, currentVersion);
		if (selected == null && newest != null) {
			// The MAJOR candidate is compared and stored by its expiry date throughout.
			Date newestReleaseDate = newest.getExpiryDate();
			if (forceUpdate) {
				// always choose the latest if updating manually
				selected = newest;
			}
			else {
				// in auto mode, only if it is newer than the last known one
				Date lastKnownVersionDate = settings.getKnownLatestMajorVersion();
				// In auto mode the same major candidate is offered only once. If the stored date
				// equals its expiry date, before() is false and it is skipped.
				if (lastKnownVersionDate == null || lastKnownVersionDate.before(newestReleaseDate)) {
					selected = newest;
				}
			}
			// Stored even when nothing was selected, so the next automatic check does not offer it
			// again.
			settings.setKnownLatestMajorVersion(newestReleaseDate);
		}

		// Filtered against the stored INFO date before the loop raises that date to the newest
		// release date among the returned entries.
		List others = filterRecent(versions, settings.getKnownLatestInfo(), currentVersion);
		for (Iterator it = others.iterator(); it.hasNext();) {
			VersionInfo info = (VersionInfo) it.next();
			if (settings.getKnownLatestInfo() == null || settings.getKnownLatestInfo().before(info.getReleaseDate())) {
				settings.setKnownLatestInfo(info.getReleaseDate());
			}
		}

		return new UpdateSelector(selected, others);
	}

	public UpdateSelector(VersionInfo selected, List others) {
		this.others = others;
		this.selected = selected;
	}

	public VersionInfo getSelected() {
		return selected;
	}

	public List getOthers() {
		return others;
	}

	/**
	 * True means suppress the candidate. No stored version or reminder time means show it, and so
	 * does a release newer than the stored one. A differing id means suppress. Otherwise the
	 * candidate is shown only after the reminder time has passed.
	 */
	private static boolean isExpired(VersionInfo latest, UpdateCheckSettings settings, ProductInfoSource current) {
		if (settings.getKnownLatestVersion() != null && settings.getKnownLatestVersionNextRemindTime() != null) {
			if (latest.getReleaseDate().after(settings.getKnownLatestVersion())) {
				return false;
			}
			if (!CompareUtils.equalsNullSafe((Object) latest.getId(), (Object) current.getId())) {
				return true;
			}
			if (new Date().after(settings.getKnownLatestVersionNextRemindTime())) {
				return false;
			}
			return true;
		}
		// no info -> present the latest build
		return false;
	}

	private static boolean matchesVersion(ProductInfoSource current, VersionInfo info) {
		if (CompareUtils.equalsNullSafe((Object) info.getName(), (Object) current.getName())) {
			return true;
		}
		if (info.getReleaseDate().after(current.getReleaseDate())) {
			return false;
		}
		return true;
	}

	private static VersionInfo findLatestCandidate(List versions, ProductInfoSource current) {
		VersionInfo latest = null;
		for (Iterator it = versions.iterator(); it.hasNext();) {
			VersionInfo info = (VersionInfo) it.next();
			if (info.getType() != Option.VERSION) {
				continue;
			}
			// Strictly after, so an entry with the same release date as the current product never
			// qualifies.
			if (!info.getReleaseDate().after(current.getReleaseDate())) {
				continue;
			}
			// On equal dates the entry found first is kept.
			if (latest != null && !info.getReleaseDate().after(latest.getReleaseDate())) {
				continue;
			}
			latest = info;
		}
		return latest;
	}

	private static VersionInfo findNewestCandidate(List versions, ProductInfoSource current) {
		VersionInfo newest = null;
		// Starting from the build date means only majors expiring after the current build can be
		// chosen.
		Date newestDate = current.getBuildDate();
		for (Iterator it = versions.iterator(); it.hasNext();) {
			VersionInfo info = (VersionInfo) it.next();
			if (info.getType() != Option.MAJOR) {
				continue;
			}
			if (info.getId().equals(current.getId())) {
				continue;
			}
			if (info.getExpiryDate().after(newestDate)) {
				newest = info;
				newestDate = newest.getExpiryDate();
			}
		}
		return newest;
	}

	private static List filterRecent(List versions, Date lastKnown, ProductInfoSource current) {
		List result = new ArrayList();
		for (Iterator it = versions.iterator(); it.hasNext();) {
			VersionInfo info = (VersionInfo) it.next();
			if (info.getType() != Option.INFO) {
				continue;
			}
			// 4 * 24 * 3600 * 1000 = 345,600,000 ms, four days. With the current release on day
			// 100, INFO entries released after day 96 are kept.
			Date weekAgo = new Date(current.getReleaseDate().getTime() - 4 * 24 * 3600 * 1000);
			if (!info.getReleaseDate().after(weekAgo)) {
				continue;
			}
			// Entries already covered by the stored INFO date are left out.
			if (lastKnown != null && !info.getReleaseDate().after(lastKnown)) {
				continue;
			}
			result.add(info);
		}
		return result;
	}
}
