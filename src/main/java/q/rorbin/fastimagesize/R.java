package q.rorbin.fastimagesize;

public final class R {
    private R() {
    }

    public static final class id {
        public static final int fast_image_size;

        static {
            fast_image_size = 2131296792;
        }

        private id() {
        }
    }

    public static final class string {
        public static final int app_name = 2131755113;

        private string() {
        }
    }
}
