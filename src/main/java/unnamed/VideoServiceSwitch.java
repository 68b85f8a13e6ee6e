package unnamed;

/* Maps each VideoService constant to its case label in VideoSite.resolvePage. */
public abstract class VideoServiceSwitch {
    public static final int[] $SwitchMap$unnamed$VideoService;

    static {
        VideoService[] services = VideoService.values();
        int[] is = new int[services.length];
        // The cases follow the declaration order, from 1 for VIMEO to 17 for GETCOURSE.
        for (VideoService service : services) {
            is[service.ordinal()] = service.ordinal() + 1;
        }
        $SwitchMap$unnamed$VideoService = is;
    }
}
