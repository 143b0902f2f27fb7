/*
 * Plain holder for an article's title, decp text and image path; each field stays null until its
 * setter is called and is returned unchanged by its getter.
 */
package article;

public class ShortDetailPOJO {
    private String title, decp, imagePath;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDecp() {
        return decp;
    }

    public void setDecp(String decp) {
        this.decp = decp;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
