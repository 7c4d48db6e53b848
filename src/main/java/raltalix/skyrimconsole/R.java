package raltalix.skyrimconsole;

public final class R {

    private R() {
    }

    public static final class anim {
    }

    public static final class animator {
    }

    public static final class array {
    }

    public static final class attr {
    }

    public static final class bool {
    }

    public static final class color {
    }

    public static final class dimen {
    }

    public static final class drawable {
    }

    public static final class font {
    }

    public static final class id {
    }

    public static final class integer {
    }

    public static final class interpolator {
    }

    public static final class layout {
    }

    public static final class menu {
    }

    public static final class mipmap {
    }

    public static final class plurals {
    }

    public static final class raw {
    }

    public static final class string {
    }

    public static final class style {
    }

    public static final class styleable {
        public static final int[] attributeIds = {
                0x101000e, 0x7f0400b6, 0x7f0400b7, 0x7f0400b8, 0x7f040218
        };

        public static final int[] extraAttributeIds = {
                0x7f040389
        };
    }

    public static final class xml {
    }

}
