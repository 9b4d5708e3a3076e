/*
 * Colour settings for the revision graph's merge states, saved and restored together with the base
 * log colours. Each getter passes its current field and two default colours to ensureColors, then
 * stores the returned pair back in the field. writeTo writes the fields as they stand, so a pair
 * whose getter was never called is written as null.
 */
package talvatra;

import java.awt.Color;

public final class RevisionGraphColors extends LogColors {
    private ColorPair mergeTargetColor;
    private ColorPair mergedColor;
    private ColorPair mergedNowColor;
    private ColorPair notYetMergedColor;

    public static TypeRegistry createSerializer() {
        DefaultTypeRegistry result = new DefaultTypeRegistry();
        // Each name is what the registry pairs with its class and with a creator that returns a
        // new, empty instance.
        result.registerWithClass("RevisionGraphColors", RevisionGraphColors.class, new RevisionGraphColorsFactory());
        result.registerWithClass("ColorPair", ColorPair.class, new ColorPairFactory());
        return result;
    }

    public ColorPair getMergeTargetColor() {
        // Both defaults share one hue. The first is lighter, with saturation 0.2 and brightness
        // 0.9; the second is darker, at 0.4 and 0.5.
        this.mergeTargetColor = this.ensureColors(this.mergeTargetColor, Color.getHSBColor(0.1F, 0.2F, 0.9F), Color.getHSBColor(0.1F, 0.4F, 0.5F));
        return this.mergeTargetColor;
    }

    public ColorPair getMergedColor() {
        this.mergedColor = this.ensureColors(this.mergedColor, Color.getHSBColor(0.35F, 0.2F, 0.9F), Color.getHSBColor(0.35F, 0.4F, 0.5F));
        return this.mergedColor;
    }

    public ColorPair getMergedNowColor() {
        this.mergedNowColor = this.ensureColors(this.mergedNowColor, Color.getHSBColor(0.25F, 0.2F, 0.9F), Color.getHSBColor(0.25F, 0.4F, 0.5F));
        return this.mergedNowColor;
    }

    public ColorPair getNotYetMergedColor() {
        this.notYetMergedColor = this.ensureColors(this.notYetMergedColor, Color.getHSBColor(0.0F, 0.2F, 0.9F), Color.getHSBColor(0.0F, 0.4F, 0.5F));
        return this.notYetMergedColor;
    }

    @Override
    public void writeTo(StateWriter writer) {
        super.writeTo(writer);
        writer.writeObject("mergeTarget", this.mergeTargetColor);
        writer.writeObject("merged", this.mergedColor);
        writer.writeObject("mergedNow", this.mergedNowColor);
        writer.writeObject("notYetMerged", this.notYetMergedColor);
    }

    @Override
    public void readFrom(StateReader reader) {
        super.readFrom(reader);
        // Keys match those in writeTo, and null is passed as the fallback for each object.
        this.mergeTargetColor = (ColorPair) reader.readObject("mergeTarget", (Persistable) null);
        this.mergedColor = (ColorPair) reader.readObject("merged", (Persistable) null);
        this.mergedNowColor = (ColorPair) reader.readObject("mergedNow", (Persistable) null);
        this.notYetMergedColor = (ColorPair) reader.readObject("notYetMerged", (Persistable) null);
    }
}
