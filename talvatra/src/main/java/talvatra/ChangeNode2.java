/*
 * Holds the comparison result for one path between two fixed-revision locations. The source and
 * target are set once and must not be null. The content change type, a second change type and a
 * properties-changed flag are filled in afterwards through the setters.
 */
package talvatra;

class ChangeNode2 {
	private final FixedRevisionLocation source;
	private final FixedRevisionLocation target;

	/**
	 * Starts as UNCHANGED, so a node that no setter touches still reports a type.
	 */
	private ChangeType modification;
	/**
	 * Has no default and stays null until setPropertyModification is called.
	 */
	private ChangeType propertyModification;

	private boolean propertiesModified;

	public ChangeNode2(FixedRevisionLocation sourceLocation, FixedRevisionLocation targetLocation) {
		source = Preconditions.checkNotNull(sourceLocation);
		target = Preconditions.checkNotNull(targetLocation);

		modification = ChangeType.UNCHANGED;
	}

	public FixedRevisionLocation getSource() {
		return source;
	}

	public FixedRevisionLocation getTarget() {
		return target;
	}

	public ChangeType getModification() {
		return modification;
	}

	public void setModification(ChangeType type) {
		modification = type;
	}

	public ChangeType getPropertyModification() {
		return propertyModification;
	}

	public void setPropertyModification(ChangeType modification) {
		propertyModification = modification;
	}

	public boolean isPropertiesModified() {
		return propertiesModified;
	}

	public void setPropertiesModified(boolean propertiesModified) {
		this.propertiesModified = propertiesModified;
	}
}
