/*
 * Runs a background polling loop that fetches the sound-wall data at most every five seconds and
 * feeds each result to two builders, the main wall and the personal one, then calls changed() so a
 * subclass can commit and notify. The builders' results stay hidden until commit() or
 * commitPerso() is called; all the other methods only forward to the builders. The last fetched
 * data is held in a static field, so it is shared by every loader and survives a stop() and a
 * later start().
 */
package beltetia.mobile.android.lib.ui.murduson;

import beltetia.mobile.android.lib.datas.MurDuSon;
import beltetia.mobile.android.lib.events.MdsPersoUpdatedEvent;
import beltetia.mobile.android.lib.ui.murduson.perso.MurDuSonPersoBuilder;
import beltetia.mobile.android.lib.utils.Datas;
import beltetia.mobile.android.lib.utils.LogUtils;
import beltetia.mobile.android.lib.utils.Utils;

public abstract class MurDuSonLoader
{
    private static final String TAG = LogUtils.getLogTag(MurDuSonLoader.class);

    /**
     * Static, so a newly started loader can draw the last known data at once, before its first
     * fetch completes.
     */
    private static MurDuSon current;

    private MurDuSonBuilder mdsBuilder;

    private MurDuSonPersoBuilder mdsPersoBuilder;

    private Datas datas;

    public MurDuSonLoader(Datas datas, int top, int nbcols)
    {
        mdsBuilder = new MurDuSonBuilder(top, nbcols);
        mdsPersoBuilder = new MurDuSonPersoBuilder(top, nbcols);
        this.datas = datas;
    }

    /**
     * Volatile so the loop sees stop() or a replacement thread; the loop compares this field with
     * itself to know whether it is still the active poller.
     */
    private volatile Thread thread = null;

    public abstract void changed();

    /**
     * Starts at most one polling thread per loader; a daemon thread at minimum priority, so it
     * never keeps the process alive.
     */
    public void start()
    {
        synchronized (this)
        {
            if (thread == null)
            {
                thread = new Thread()
                {
                    @Override
                    public void run()
                    {
                        // Shows the cached data straight away instead of waiting for the first
                        // fetch.
                        if (current != null)
                        {
                            mdsBuilder.update(current);
                            mdsPersoBuilder.update(current);
                            changed();
                        }
                        while (true)
                        {
                            long start = System.currentTimeMillis();

                            // The previous data is passed to the fetch, and its result replaces
                            // the shared cache even when the loop then exits.
                            current = datas.getMurDuSon(current);

                            // Checked after the fetch, which may take long: a stopped or replaced
                            // loop exits without updating the builders or calling changed().
                            if( (thread == null)
                                    ||
                                    (thread != this) )
                            {
                                return;
                            }

                            if (current != null)
                            {
                                mdsBuilder.update(current);
                                mdsPersoBuilder.update(current);
                                changed();
                            }

                            long time = System.currentTimeMillis() - start;

                            // Pads each cycle to 5000 ms, e.g. a fetch taking 1200 ms is followed
                            // by a 3800 ms sleep; an interrupted sleep just starts the next cycle
                            // early.
                            if (time < 5000)
                            {
                                try
                                {
                                    Thread.sleep(5000 - time);
                                }
                                catch (Throwable e)
                                {}
                            }
                        }
                    }

                };

                thread.setDaemon(true);
                thread.setPriority(Thread.MIN_PRIORITY);
                thread.start();
            }
        }
    }

    /**
     * Only clears the reference; the running loop notices it after its current fetch, and start()
     * can then launch a new thread.
     */
    public void stop()
    {
        thread = null;
    }

    public void reset()
    {
        if (mdsBuilder != null)
        {
            mdsBuilder.reset();
        }
    }

    public void resetPerso()
    {
        if (mdsPersoBuilder != null)
        {
            mdsPersoBuilder.reset();
        }
    }

    /**
     * Publishes the personal grid, then posts an event so listeners redraw it.
     */
    public void commitPerso()
    {
        mdsPersoBuilder.commit();
        Utils.events.post(new MdsPersoUpdatedEvent());
    }

    public void commit()
    {
        mdsBuilder.commit();
    }

    public void setNbCols(int nbCols)
    {
        mdsBuilder.setNbCols(nbCols);
        mdsPersoBuilder.setNbCols(nbCols);
    }

    public boolean isInfinite()
    {
        return mdsBuilder.isInfinite();
    }

    public boolean isPersoInfinite()
    {
        return mdsPersoBuilder.isInfinite();
    }

    public int getTotalRows()
    {
        return mdsBuilder.getTotalRows();
    }

    public int getTopRows()
    {
        return mdsBuilder.getTopRows();
    }

    public int getNbCols()
    {
        return mdsBuilder.getNbCols();
    }

    public MurDuSonBuilder.MurItem getItem(int row, int col)
    {
        return mdsBuilder.getItem(row, col);
    }

    public MurDuSonBuilder.MurItem getPersoItem(int row, int col)
    {
        return mdsPersoBuilder.getItem(row, col);
    }

    public int getPersoTotalRows()
    {
        return mdsPersoBuilder.getTotalRows();
    }

    public int getPersoTopRows()
    {
        return mdsPersoBuilder.getTopRows();
    }

    public int getPersoSize()
    {
        return mdsPersoBuilder.getSize();
    }

    /**
     * Looks the artist up in the shared cached data; false while nothing has been fetched yet.
     */
    public boolean hasArtiste(String artiste)
    {
        if( (current != null)
                &&
                current.hasArtiste(artiste) )
        {
            return true;
        }

        return false;
    }

}
