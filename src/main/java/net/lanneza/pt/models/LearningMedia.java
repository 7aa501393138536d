/*
 * Describes one learning item, such as an entry in ILearnResponse's results. It carries a
 * category, creator, date, description, id, image and podcast file strings, title, an integer type
 * and a YouTube URL string. The int constants 0 to 3 name values of type. The string constants
 * name skills, levels and two further labels.
 */
package net.lanneza.pt.models;

import net.lanneza.pt.api.modle.Creator;

import com.google.gson.annotations.SerializedName;

public class LearningMedia
{
    
    public static final int    VIDEO_TYPE        = 0;
    public static final int    PODCAST_TYPE      = 1;
    public static final int    ARTICLE_TYPE      = 2;
    public static final int    AD_TYPE           = 3;
    public static final String LISTENING         = "LISTENING";
    public static final String SPEAKING          = "SPEAKING";
    public static final String WRITING           = "WRITING";
    public static final String READING           = "READING";
    public static final String BEGINNER          = "BEGINNER";
    public static final String INTERMEDIATE      = "INTERMEDIATE";
    public static final String ADVANCED          = "ADVANCED";
    public static final String FAVOURITE         = "FAVOURITE";
    public static final String DATE              = "DATE";
    private             String category;
    private             Creator creator;
    private             String  date;
    private             String  description;
    private             String  id;
    /**
     * Gson reads these three fields from the snake_case keys named here. The other fields use keys
     * spelled exactly like the field names.
     */
    @SerializedName("image_file")
    private             String  imageFile;
    @SerializedName("podcast_file")
    private             String  podcastFile;
    private             String  title;
    private             int     type;
    @SerializedName("youtube_url")
    private             String  youtubeUrl;
    
    /**
     * Gives Gson a no-argument constructor to create the object before it assigns fields from
     * JSON.
     */
    public LearningMedia() {
    }
    
    /**
     * Sets only the type, so every getter except getType returns null on an item built this way.
     */
    public LearningMedia(int type) {
        this.type = type;
    }
    
    public String getCategory() {
        return category;
    }
    
    public Creator getCreator() {
        return creator;
    }
    
    public String getDate() {
        return date;
    }
    
    public String getDescription() {
        return description;
    }
    
    public String getId() {
        return id;
    }
    
    public String getImageFile() {
        return imageFile;
    }
    
    public String getPodcastFile() {
        return podcastFile;
    }
    
    public String getTitle() {
        return title;
    }
    
    public int getType() {
        return type;
    }
    
    public String getYoutubeUrl() {
        return youtubeUrl;
    }
    
}
