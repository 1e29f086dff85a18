// Stands in for Glide's request options (shrunk c.b.a.r.e): X(w, h) limits the decoded size, j() centre crop.
package c.b.a.r;

public class e_2 {
    public int width;
    public int height;
    public boolean centerCrop;

    public e_2 X(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public e_2 j() {
        centerCrop = true;
        return this;
    }
}
