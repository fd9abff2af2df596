/*
 * Runs registered Runnables in turn on one worker thread that the constructor starts. Each pass
 * takes the task at the head of the queue, moves it to the tail and runs it, so tasks keep
 * repeating until removeTask or clearTasks drops them. setWriter only stores the given
 * SocketWriter.
 */
package unnamed;

import java.util.Vector;

public final class ThreadPool
  implements Runnable
{
  private Thread worker;
  private Vector tasks;
  private boolean running;
  
  private SocketWriter writer;

  public final void setWriter(SocketWriter writer)
  {
    this.writer = writer;
  }

  public ThreadPool()
  {
    tasks = new Vector();
    running = true;
    worker = new Thread(this);
    
    worker.start();
  }
  
  public final void run()
  {
    while (running)
    {
      Runnable task;
      try
      {
        // On an empty queue takeTask returns null. Each pass ends with a 10 ms pause, so neither an
        // empty queue nor a finished task keeps the worker busy.
        if ((task = takeTask()) != null) {
          task.run();
        } else {
          tasks.removeElement(task);
        }
        Thread.sleep(10L);
      }
      catch (Exception e)
      {
        // A task that throws is only reported; it stays queued and runs again on its next turn.
        System.out.println(new StringBuffer().append("Main thread pool error:").append(e.toString()).toString());
      }
    }
  }
  
  public final void addTask(Runnable task)
  {
    try
    {
      synchronized (tasks)
      {
        if (tasks != null) {
          tasks.addElement(task);
        }
      }
    } catch (Exception e) {
      System.out.println(new StringBuffer().append("Error putTask:").append(e.toString()).toString());
    }
  }
  
  private Runnable takeTask()
  {
    Runnable taskResult = null;
    try
    {
      synchronized (tasks)
      {
        if (tasks.size() > 0)
        {
          // The head is moved to the tail through addTask, which takes the tasks lock again; this
          // works because a thread may re-enter a monitor it already holds.
          taskResult = (Runnable)tasks.elementAt(0);
          tasks.removeElementAt(0);
          // the task goes back to the end of the queue, so every task keeps running in turn
          addTask(taskResult);
        }
      }
    } catch (Exception e) {
      System.out.println(new StringBuffer().append("Error getTask:").append(e.toString()).toString());
    }
    return taskResult;
  }
  
  public final void removeTask(Runnable task)
  {
    try
    {
      synchronized (tasks)
      {
        if (tasks.size() > 0)
        {
          // Only the first matching entry is removed, and a task that is running at that moment
          // finishes its current run.
          tasks.removeElement(task);
        }
      }
    } catch (Exception e) {
      System.out.println(new StringBuffer().append("Error removeTask:").append(e.toString()).toString());
    }
  }
  
  public final void clearTasks()
  {
    try
    {
      synchronized (tasks)
      {
        if (tasks.size() > 0)
        {
          tasks.removeAllElements();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
