package net.lanneza.pt.api.modle;

import com.google.gson.annotations.SerializedName;

/**
 * The maker of a learning media: image_url is a path on the media host, web_url a full address.
 */
public class Creator
{
    private int    id;
    private String name;
    /**
     * The JSON keys are snake_case, and these annotations map image_url and web_url onto the
     * camelCase fields.
     */
    @SerializedName("image_url")
    private String imageUrl;
    @SerializedName("web_url")
    private String webUrl;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getWebUrl() {
        return webUrl;
    }
}
