/*
 * Event-thread step of DocumentController.saveTo: puts the prepared document into the owner's
 * panel, then opens the target in the save manager with the line source and writer.
 */
package talvatra;

import java.io.File;

class SaveTask implements Runnable {
    final EditorDocument diff;
    final File target;
    final ContentLoader content;
    final PacketWriter callback;
    final DocumentController owner;

    SaveTask(DocumentController owner, EditorDocument diff, File target, ContentLoader content, PacketWriter callback) {
        this.owner = owner;
        this.diff = diff;
        this.target = target;
        this.content = content;
        this.callback = callback;
    }

    public void run() {
        owner.getDiffPanel().getPanel().setEditorDocument(diff);

        owner.saveManager.open(target, content, callback);
    }
}
