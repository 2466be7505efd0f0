package io.ixradex.gl3d.render;

/**
 * The parts of the figure, each over the skin enum that holds its six sides.
 */
public enum BodyPart {
    /**
     * Each part holds its skin enum's values() in declaration order, so position and ordinal
     * agree.
     */
    HEAD(HeadSkin.values()),
    HAT(HatSkin.values()),
    BODY(BodySkin.values()),
    JACKET(JacketSkin.values()),
    RIGHT_ARM(RightArmSkin.values()),
    LEFT_ARM(LeftArmSkin.values()),
    RIGHT_SLEEVE(RightSleeveSkin.values()),
    LEFT_SLEEVE(LeftSleeveSkin.values()),
    RIGHT_LEG(RightLegSkin.values()),
    LEFT_LEG(LeftLegSkin.values()),
    RIGHT_LEG_OVERLAY(RightLegOverlaySkin.values()),
    LEFT_LEG_OVERLAY(LeftLegOverlaySkin.values()),
    ALEX_RIGHT_ARM(AlexRightArmSkin.values()),
    ALEX_LEFT_ARM(AlexLeftArmSkin.values()),
    ALEX_RIGHT_SLEEVE(AlexRightSleeveSkin.values()),
    ALEX_LEFT_SLEEVE(AlexLeftSleeveSkin.values());

    private final BodyPartSection[] sections;

    BodyPart(BodyPartSection[] sections) {
        this.sections = sections;
    }

    /**
     * The side at position 0 to 5: front, right, back, left, top, bottom.
     */
    public BodyPartSection getBodyPartSection(int position) {
        // Positions outside 0 to 5 throw ArrayIndexOutOfBoundsException.
        return sections[position];
    }
}
