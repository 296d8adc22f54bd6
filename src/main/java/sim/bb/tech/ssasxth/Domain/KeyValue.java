package sim.bb.tech.ssasxth.Domain;

/**
 * One row of the db_key_value table. groupie, sub_groupie and meta_data are optional and stay
 * null when a row is built from a key and a value alone.
 */
public class KeyValue {
    private int id;
    private String key, groupie, subgroupie, value, metadata, created;

    /**
     * id stays 0, and metadata and created stay null.
     */
    public KeyValue(String key, String value) {
        this.key = key;
        this.value = value;
    }

    /**
     * groupie and subgroupie are set by neither constructor, so their getters give null.
     */
    public KeyValue(int id, String key, String value, String metadata, String created) {
        this.id = id;
        this.key = key;
        this.value = value;
        this.metadata = metadata;
        this.created = created;
    }

    public String getKey() {
        return key;
    }

    public String getGroupie() {
        return groupie;
    }

    public String getSubgroupie() {
        return subgroupie;
    }

    public String getValue() {
        return value;
    }

    public String getMetadata() {
        return metadata;
    }
}
