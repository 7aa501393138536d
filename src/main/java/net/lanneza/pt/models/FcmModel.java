/*
 * Holds notification fields: title, body, priority, image URL, a keyword and two flags. There are
 * only getters and no constructor arguments, so every field stays null or false unless it is set
 * by reflection.
 */
package net.lanneza.pt.models;

public class FcmModel
{
    private String  title;
    private String  body;
    private String  priority;
    private String  imageUrl;
    private boolean content_available;
    private boolean isMedia;
    private String  kewWord;
    
    public String getBody() {
        return body;
    }
    
    public String getImageUrl() {
        return imageUrl;
    }
    
    public String getKewWord() {
        return kewWord;
    }
    
    public String getPriority() {
        return priority;
    }
    
    public String getTitle() {
        return title;
    }
    
    public boolean isContent_available() {
        return content_available;
    }
    
    public boolean isMedia() {
        return isMedia;
    }
}
