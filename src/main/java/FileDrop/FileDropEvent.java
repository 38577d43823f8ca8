package FileDrop;

import java.io.File;
import java.util.EventObject;

/**
 * The event a FileDropListener receives: the files that were dropped on the source component.
 */
public class FileDropEvent extends EventObject
{
  private File[] files;

  public FileDropEvent(File[] files, Object source)
  {
    super(source);
    this.files = files;
  }

  public File[] getFiles()
  {
    return files;
  }
}
