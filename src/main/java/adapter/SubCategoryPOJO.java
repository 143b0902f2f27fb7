/*
 * Holds one row's label and the drawable resource id that SubCategoryCustomAdapter shows beside
 * it.
 */
package adapter;

public class SubCategoryPOJO {
    private String text;
    private int image;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }
}
