/*
 * Button action that calls the owning dialog's browse method when it runs.
 */
package talvatra;

class BrowseActionAdapter extends ActionButtonField {
    final FormDialog owner;

    BrowseActionAdapter(FormDialog owner) {
        this.owner = owner;
    }

    @Override
    protected void execute() {
        owner.browse();
    }
}
