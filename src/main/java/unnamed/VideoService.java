package unnamed;

/**
 * The video services that VideoLinkParser recognizes in an EXTERNAL link.
 */
public enum VideoService {
    VIMEO, MAIL, TIKTOK, TWITCH, REDDIT, X, RUTUBE, PINTEREST, XIAOHONGSHU, DAILYMOTION, FACEBOOK, LIKEE, BOOSTY, TVZVEZDA, PORNHUB, SPONSR, GETCOURSE
}
