/*
 * Declares a listener callback, filesDropped, that receives a FileDropEvent.
 */
package FileDrop;

import java.util.EventListener;

public interface FileDropListener
  extends EventListener
{
  void filesDropped(FileDropEvent event);
}
