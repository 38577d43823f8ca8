package FileDrop;

import java.util.EventListener;

/**
 * Listener for file drops; extending EventListener lets EventListenerList and similar listener
 * registries hold it.
 */
public abstract interface FileDropListener
  extends EventListener
{
  public abstract void filesDropped(FileDropEvent event);
}
