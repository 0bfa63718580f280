package it.mivonix.coremed.app.model;

/**
 * A header row of the sectioned lists: it holds only its name.
 */
public class SectionModel extends BaseModel {

    private String name;

    public SectionModel() {
        super(SECTION);
    }

    @Override
    public String getModelTitle() {
        return null;
    }

    @Override
    public String getIdd() {
        return null;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getContent() {
        return null;
    }
}
