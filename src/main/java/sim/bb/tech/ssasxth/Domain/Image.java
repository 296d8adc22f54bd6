/*
 * Carries image data as Serializable objects. An Image holds a boolean, one Item and an optional
 * list of Items. Each Item describes one image by an int, a Bitmap or string paths, together with
 * size, crop and bookkeeping fields. Each Item constructor fills a different subset of fields, and
 * anything not passed stays 0, null or false. Nothing is computed, so getters return exactly what
 * constructors and setters stored.
 */
package sim.bb.tech.ssasxth.Domain;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.ArrayList;

public class Image implements Serializable {
    /**
     * Fixes the stream class version, so serialized Images stay readable while the field layout
     * stays compatible. Item declares the same number; that is allowed because each class's value
     * is checked separately.
     */
    private static final long serialVersionUID = 9024473188378135611L;
    private boolean b;
    /**
     * Not set by the constructor, so it stays null until setArrayList. getArrayList returns the
     * same stored list object, so changes made through it are seen by this Image.
     */
    private ArrayList<Item> arrayList;
    private Item item;

    public Image(boolean b, Item item) {
        this.b = b;
        this.item = item;
    }

    public boolean isB() {
        return b;
    }

    public void setB(boolean b) {
        this.b = b;
    }

    public Item getItem() {
        return item;
    }

    public void setItem(Item item) {
        this.item = item;
    }

    public ArrayList<Item> getArrayList() {
        return arrayList;
    }

    public void setArrayList(ArrayList<Item> arrayList) {
        this.arrayList = arrayList;
    }

    /**
     * Static, so an Item holds no reference to an enclosing Image and can be built on its own as
     * new Image.Item(...).
     */
    public static class Item implements Serializable {

        private static final long serialVersionUID = 9024473188378135611L;

        /**
         * Every int here defaults to 0, so an Item built by a constructor that skips id or
         * column_id reports 0 for it.
         */
        private int id, image, weight, height, column_id,flag,active;
        private String node, url, thumbnail,fullImage,created,destination,local_url;

        private boolean crop;
        /**
         * android.graphics.Bitmap is Parcelable, not Serializable, so bitNail is transient: it is
         * left out when an Item is serialized and comes back null.
         */
        private transient Bitmap bitNail;

        public Item() {
        }

        /**
         * Sibling of the Bitmap constructor below: both set weight, height and crop. This one
         * records the image as an int and leaves bitNail null.
         */
        public Item(int image, int weight, int height, boolean crop) {
            this.image = image;
            this.weight = weight;
            this.height = height;
            this.crop = crop;
        }

        /**
         * The next constructor inserts local_url before destination. Because every argument but
         * flag is a String, a reordered call compiles silently and stores the paths in the wrong
         * fields.
         */
        public Item(String node, String thumbnail, String fullImage, String destination, int flag) {
            this.node = node;
            this.thumbnail = thumbnail;
            this.fullImage = fullImage;
            this.destination = destination;
            this.flag = flag;
        }

        public Item(String node, String thumbnail, String fullImage, String local_url, String destination, int flag) {
            this.node = node;
            this.thumbnail = thumbnail;
            this.fullImage = fullImage;
            this.local_url = local_url;
            this.destination = destination;
            this.flag = flag;
        }

        /**
         * The bitNail set here is lost when the Item is serialized, while weight, height and crop
         * survive.
         */
        public Item(Bitmap bitNail, int weight, int height, boolean crop) {
            this.bitNail = bitNail;
            this.weight = weight;
            this.height = height;
            this.crop = crop;
        }

        /**
         * Three ints; it differs from the (int, int, int, boolean) overload only by the boolean.
         * Dropping the last argument of that call lands here, so (5, 100, 80) is stored as id 5,
         * column_id 100 and flag 80.
         */
        public Item(int id, int column_id, int flag) {
            this.id = id;
            this.column_id = column_id;
            this.flag = flag;
        }

        /**
         * flag stays 0 here; the next overload adds it.
         */
        public Item(int column_id, String node) {
            this.column_id = column_id;
            this.node = node;
        }

        public Item(int column_id, String node, int flag) {
            this.column_id = column_id;
            this.node = node;
            this.flag = flag;
        }

        /**
         * id, local_url, image, weight, height, crop, fullImage and destination are left unset by
         * this constructor.
         */
        public Item(int column_id, String node, String thumbnail, String url, int flag, String created, int active) {
            this.column_id = column_id;
            this.node = node;
            this.thumbnail = thumbnail;
            this.url = url;
            this.flag = flag;
            this.created = created;
            this.active = active;
        }

        /**
         * Same as the seven-argument form with local_url inserted after url. The nine-argument
         * form below adds a leading id.
         */
        public Item(int column_id, String node, String thumbnail, String url, String local_url, int flag, String created, int active) {
            this.column_id = column_id;
            this.node = node;
            this.thumbnail = thumbnail;
            this.url = url;
            this.local_url = local_url;
            this.flag = flag;
            this.created = created;
            this.active = active;
        }

        public Item(int id, int column_id, String node, String thumbnail, String url, String local_url, int flag, String created, int active) {
            this.id = id;
            this.column_id = column_id;
            this.node = node;
            this.thumbnail = thumbnail;
            this.url = url;
            this.local_url = local_url;
            this.flag = flag;
            this.created = created;
            this.active = active;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getColumn_id() {
            return column_id;
        }

        public void setColumn_id(int column_id) {
            this.column_id = column_id;
        }

        public String getNode() {
            return node;
        }

        public void setNode(String node) {
            this.node = node;
        }

        public int getImage() {
            return image;
        }

        public void setImage(int image) {
            this.image = image;
        }

        public int getWeight() {
            return weight;
        }

        public void setWeight(int weight) {
            this.weight = weight;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public boolean isCrop() {
            return crop;
        }

        public void setCrop(boolean crop) {
            this.crop = crop;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }

        public Bitmap getBitNail() {
            return bitNail;
        }

        public void setBitNail(Bitmap bitNail) {
            this.bitNail = bitNail;
        }

        public String getFullImage() {
            return fullImage;
        }

        public void setFullImage(String fullImage) {
            this.fullImage = fullImage;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getLocal_url() {
            return local_url;
        }

        public void setLocal_url(String local_url) {
            this.local_url = local_url;
        }

        public String getDestination() {
            return destination;
        }

        public void setDestination(String destination) {
            this.destination = destination;
        }

        public int getFlag() {
            return flag;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }

        public String getCreated() {
            return created;
        }

        public void setCreated(String created) {
            this.created = created;
        }

        public int getActive() {
            return active;
        }

        public void setActive(int active) {
            this.active = active;
        }
    }
}
