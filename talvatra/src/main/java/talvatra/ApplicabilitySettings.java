/*
 * Holds one context level for each kind of drive (fixed, removable, CD-ROM, network share, RAM
 * disk, unknown) and one for a list of custom paths, and saves and loads them through a
 * StateWriter and a StateReader. Each getter fills in a default the first time it finds its field
 * null and stores it, so later calls and a later writeTo see that default. The setters store
 * exactly what they are given. Passing null to a setter therefore brings the default back on the
 * next get.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public final class ApplicabilitySettings implements Persistable
{
	/**
	 * Kept as one final list that setCustomPaths refills in place. getCustomPaths returns an
	 * unmodifiable view of this list, so a view handed out earlier shows later replacements.
	 */
	private final List customPaths = new ArrayList();

	/**
	 * Each level stays null until its getter or readFrom assigns it, and writeTo passes the field
	 * as it stands.
	 */
	private ContextLevel fixedDriveApplicability;
	private ContextLevel removableDriveApplicability;
	private ContextLevel cdromDriveApplicability;
	private ContextLevel networkShareApplicability;
	private ContextLevel ramdiskApplicability;
	private ContextLevel unknownDriveApplicability;
	private ContextLevel customApplicability;

	public ApplicabilitySettings()
	{
	}

	/**
	 * The defaults differ by kind: STATUS for fixed drives, NONE for unknown drives, and COMMANDS
	 * for removable, CD-ROM, network, RAM disk and custom paths.
	 */
	public ContextLevel getFixedDriveApplicability()
	{
		if (fixedDriveApplicability == null)
		{
			fixedDriveApplicability = ContextLevel.STATUS;
		}
		return fixedDriveApplicability;
	}

	public void setFixedDriveApplicability(ContextLevel fixedDriveApplicability)
	{
		this.fixedDriveApplicability = fixedDriveApplicability;
	}

	public ContextLevel getRemovableDriveApplicability()
	{
		if (removableDriveApplicability == null)
		{
			removableDriveApplicability = ContextLevel.COMMANDS;
		}
		return removableDriveApplicability;
	}

	public void setRemovableDriveApplicability(ContextLevel removableDriveApplicability)
	{
		this.removableDriveApplicability = removableDriveApplicability;
	}

	public ContextLevel getCdromDriveApplicability()
	{
		if (cdromDriveApplicability == null)
		{
			cdromDriveApplicability = ContextLevel.COMMANDS;
		}
		return cdromDriveApplicability;
	}

	public void setCdromDriveApplicability(ContextLevel cdromDriveApplicability)
	{
		this.cdromDriveApplicability = cdromDriveApplicability;
	}

	public ContextLevel getNetworkShareApplicability()
	{
		if (networkShareApplicability == null)
		{
			networkShareApplicability = ContextLevel.COMMANDS;
		}
		return networkShareApplicability;
	}

	public void setNetworkShareApplicability(ContextLevel networkShareApplicability)
	{
		this.networkShareApplicability = networkShareApplicability;
	}

	public ContextLevel getRamdiskApplicability()
	{
		if (ramdiskApplicability == null)
		{
			ramdiskApplicability = ContextLevel.COMMANDS;
		}
		return ramdiskApplicability;
	}

	public void setRamdiskApplicability(ContextLevel ramdiskApplicability)
	{
		this.ramdiskApplicability = ramdiskApplicability;
	}

	public ContextLevel getUnknownDriveApplicability()
	{
		if (unknownDriveApplicability == null)
		{
			unknownDriveApplicability = ContextLevel.NONE;
		}
		return unknownDriveApplicability;
	}

	public void setUnknownDriveApplicability(ContextLevel unknownDriveApplicability)
	{
		this.unknownDriveApplicability = unknownDriveApplicability;
	}

	public ContextLevel getCustomApplicability()
	{
		if (customApplicability == null)
		{
			customApplicability = ContextLevel.COMMANDS;
		}
		return customApplicability;
	}

	public void setCustomApplicability(ContextLevel customApplicability)
	{
		this.customApplicability = customApplicability;
	}

	public List getCustomPaths()
	{
		return Collections.unmodifiableList(customPaths);
	}

	public void setCustomPaths(Collection customPaths)
	{
		// The list is cleared before the copy, so a null collection makes addAll throw after the
		// old paths are already gone, and the list is left empty.
		this.customPaths.clear();
		this.customPaths.addAll(customPaths);
	}

	public void writeTo(StateWriter writer)
	{
		// The keys written here must match the keys readFrom asks for, or a saved value is not
		// found on load.
		StateHelper.write(writer, "fixedDriveApplicability", fixedDriveApplicability);
		StateHelper.write(writer, "removableDriveApplicability", removableDriveApplicability);
		StateHelper.write(writer, "cdromDriveApplicability", cdromDriveApplicability);
		StateHelper.write(writer, "networkShareApplicability", networkShareApplicability);
		StateHelper.write(writer, "ramdiskApplicability", ramdiskApplicability);
		StateHelper.write(writer, "unknownDriveApplicability", unknownDriveApplicability);
		StateHelper.write(writer, "customApplicability", customApplicability);
		StateHelper.write(writer, "customPaths", customPaths);
	}

	public void readFrom(StateReader reader)
	{
		// The current field value goes in alongside ContextLevel.ALL_LEVELS, and whatever
		// StateHelper returns replaces the field.
		fixedDriveApplicability = StateHelper.read(reader, "fixedDriveApplicability", fixedDriveApplicability, ContextLevel.ALL_LEVELS);
		removableDriveApplicability = StateHelper.read(reader, "removableDriveApplicability", removableDriveApplicability, ContextLevel.ALL_LEVELS);
		cdromDriveApplicability = StateHelper.read(reader, "cdromDriveApplicability", cdromDriveApplicability, ContextLevel.ALL_LEVELS);
		networkShareApplicability = StateHelper.read(reader, "networkShareApplicability", networkShareApplicability, ContextLevel.ALL_LEVELS);
		ramdiskApplicability = StateHelper.read(reader, "ramdiskApplicability", ramdiskApplicability, ContextLevel.ALL_LEVELS);
		unknownDriveApplicability = StateHelper.read(reader, "unknownDriveApplicability", unknownDriveApplicability, ContextLevel.ALL_LEVELS);
		customApplicability = StateHelper.read(reader, "customApplicability", customApplicability, ContextLevel.ALL_LEVELS);
		// The final list is handed over itself, because the field cannot be reassigned.
		StateHelper.read(reader, "customPaths", customPaths);
	}
}
