/*
 * Holds one page of a listing response: a count, next and previous strings, and LearningMedia
 * items read from the JSON "results" key. A key absent from the JSON leaves its field null, or 0
 * for count.
 */
package net.lanneza.pt.api.modle;

import java.util.List;

import net.lanneza.pt.models.LearningMedia;

import com.google.gson.annotations.SerializedName;

public class ILearnResponse
{
    private int                count;
    private String             next;
    private String             previous;
    @SerializedName("results")
    private List<LearningMedia> learningMediaList;

    public int getCount() {
        return count;
    }

    public List<LearningMedia> getLearningMediaList() {
        return learningMediaList;
    }

    public String getNext() {
        return next;
    }

    public String getPrevious() {
        return previous;
    }
}
