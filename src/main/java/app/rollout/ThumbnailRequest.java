package app.rollout;

/** A list thumbnail request: the sheet's SaveRequest and whether its cached PNG may be read. */
public final class ThumbnailRequest {
    public Object sheet;
    public boolean readCache;
}
