/*
 * Registers the persistable types under the keys "Editor" and "FileStarter", each with the factory
 * that creates empty instances for reading.
 */
package talvatra;

public final class FileTypeDefinitions {
    public static TypeRegistry create() {
        DefaultTypeRegistry reg = new DefaultTypeRegistry();
        reg.registerWithClass("Editor", FileType.class, new FileTypeFactory());
        reg.registerWithClass("FileStarter", ExternalTool.class, new FileStarterFactory());
        return reg;
    }
}
