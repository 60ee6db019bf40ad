/*
 * Builds the grid of covers for the sound wall: a fixed top block of rows always shown, plus, in
 * "infinite" mode, a block of rows below it that repeats when scrolled. update() merges fresh data
 * into the working grid `current`, keeping covers already on screen where it can; commit() then
 * publishes that grid as `visible`, which getItem() and the row counters read. Changing the column
 * count or the data's maxWidth goes through init(), which recomputes the row counts and reflows an
 * existing grid. A grid exists only once a maxWidth other than -1 has been seen.
 */
package beltetia.mobile.android.lib.ui.murduson;

import android.util.Log;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import beltetia.mobile.android.lib.datas.CritereMDSP;
import beltetia.mobile.android.lib.datas.MurDuSon;
import beltetia.mobile.android.lib.datas.MurDuSonItem;
import beltetia.mobile.android.lib.utils.LogUtils;

public class MurDuSonBuilder
{
    private static final String TAG = LogUtils.getLogTag(MurDuSonBuilder.class);

    /**
     * One cell of the wall; a null coverId marks an empty cell that the filling passes of update()
     * may reuse.
     */
    public static class MurItem
    {
        public String radioId;
        public String coverId;
        public CritereMDSP critereMDSP;
    }

    private int nbCols;
    private int nbTopRows;
    private int nbMdsRows;
    /**
     * Stays -1 until init() receives a real maxWidth, and update() builds nothing while it is
     * negative.
     */
    private int nbTotalRows = -1;
    private int maxWidth = -1;

    /**
     * Thresholds on the number of covers with a non-web radio, used with hysteresis to switch
     * infinite mode on and off (see update()).
     */
    private int infiniteToggleLow;
    private int infiniteToggleHigh;

    private Random random = new Random();

    /**
     * When false, update() fills every empty cell below the top with a random cover in infinite
     * mode.
     */
    private boolean allowEmpty = false;

    public MurDuSonBuilder(int nbTopRows, int nbCols)
    {
        this.nbTopRows = nbTopRows;
        this.nbCols = nbCols;
    }

    /**
     * Recomputes the layout only when the column count or width actually changes, so repeated
     * calls with the same values cost nothing and leave the grid untouched.
     */
    private synchronized void init (int nbCols, int maxWidth)
    {
        if( (this.nbCols == nbCols)
            &&
            (this.maxWidth == maxWidth) )
        {
            return;
        }

        this.nbCols = nbCols;
        this.maxWidth = maxWidth;
        // With no width known, the new column count is stored but the row counts keep their
        // previous values.
        if( maxWidth == -1 )
        {
            return;
        }

        // One extra row per nbCols of width, e.g. maxWidth=20, nbCols=4, nbTopRows=2 gives 5+2=7
        // rows in total, 5 of them below the top.
        nbTotalRows = maxWidth / nbCols + nbTopRows;
        // When maxWidth is smaller than nbCols the division gives 0, so at least one row is forced
        // below the top.
        if(nbTotalRows <= nbTopRows)
        {
            Log.e(TAG, "donnees incorrectes : maxWidth=" + maxWidth + ", top=" + nbTopRows + ", total=" + nbTotalRows + ", cols=" + nbCols);
            nbTotalRows = nbTopRows + 1;
        }

        nbMdsRows = nbTotalRows - nbTopRows;

        // With nbTopRows=2 and nbCols=4 this gives 8 and 11: infinite mode needs more than 11
        // eligible covers to start and stays on while there are more than 8.
        infiniteToggleLow = (nbTopRows) * nbCols;
        infiniteToggleHigh = (1+nbTopRows) * nbCols -1;

        // Reflows the existing cells, in reading order, into a grid with the new shape.
        if(current != null)
        {
            MurItem[][] newCurrent = (MurItem[][])Array.newInstance(MurItem.class, nbTotalRows, nbCols);

            int newcol = 0;
            int newrow = 0;

            for(int row=0; row<current.length; row++)
            {
                MurItem[] currow = current[row];
                for(int col=0; col<currow.length; col++)
                {
                    MurItem cur = currow[col];
                    // Cells are written only into rows before the last one of the new grid, so
                    // that row stays null; old cells that do not fit are dropped.
                    if(newrow < newCurrent.length -1)
                    {
                        newCurrent[newrow][newcol] = cur;

                        // c'etait la derniere colonne
                        if(++newcol >= nbCols)
                        {
                            newrow++;
                            newcol = 0;
                        }
                    }
                }
            }

            current = newCurrent;
            // The reflowed grid is published at once, without waiting for commit().
            visible = current;
        }
    }

    private boolean infiniteCurrent = false;
    private boolean infiniteVisible = false;

    /**
     * The row count follows the infinite flag of the latest update(), not the committed one;
     * without a visible grid it is 0.
     */
    public int getTotalRows()
    {
        if(visible == null)
        {
            return 0;
        }

        if(infiniteCurrent)
        {
            return nbTotalRows;
        }
        else
        {
            return nbTopRows;
        }
    }

    public int getTopRows()
    {
        return nbTopRows;
    }

    public int getNbCols()
    {
        return nbCols;
    }

    public void setNbCols(int nbCols)
    {
        init(nbCols, maxWidth);
    }

    public boolean isInfinite()
    {
        return infiniteVisible;
    }

    private MurItem[][] current = null;
    private MurItem[][] visible = null;

    /**
     * Reads the committed grid; rows past the end wrap onto the rows below the top, so the lower
     * block repeats endlessly.
     */
    public MurItem getItem(int row, int col)
    {
        if(visible == null)
        {
            return null;
        }

        int printRow = row;

        if(row >= nbTotalRows)
        {
            // With top=2 and 7 rows in total (5 below), row 9 maps to (9-2)%5+2 = 2 and row 7 maps
            // to row 2 as well.
            printRow = (row - getTopRows()) % nbMdsRows + getTopRows();
        }

        try
        {
            return visible[printRow][col];
        }
        catch(Exception e)
        {
            return null;
        }
    }

    public void reset()
    {
    }

    /**
     * Makes the grid and infinite flag from the last update() visible to getItem() and
     * isInfinite(); until then readers keep seeing the previous grid.
     */
    public void commit()
    {
        visible = current;
        infiniteVisible = infiniteCurrent;
    }

    /*
     * - toujours visible : top
     * - visible si infinite
     * - garder dans la mesure du possible
     *      - les memes covers, pas les memes radios sinon
     *      - garder les memes covers mais a un autre endroit sinon
     *      - reprendre ailleurs
     */
    public void update(MurDuSon mdsData)
    {
        // Picks up a maxWidth change from the data before the grid is sized.
        init(nbCols, mdsData.getMaxWidth());
        // No grid until a real maxWidth has given the row counts
        if(nbTotalRows < 0)
        {
            return;
        }

        // Fresh grid sized from the current row counts; it becomes `current` only at the end, so
        // visible is never modified while it is being built.
        MurItem[][] newItems = (MurItem[][])Array.newInstance(MurItem.class, nbTotalRows, nbCols);

        if( (current != null)
                &&
                (current.length > 0)
                &&
                (newItems.length > 0) )
        {
            int newCols = newItems[0].length;
            int oldCols = current[0].length;
            // Copies the previous cells in reading order into the new grid, stopping at whichever
            // grid is smaller.
            for(int i=0; (i<(current.length * oldCols)) && (i<(newItems.length * newCols)); i++)
            {
                // For example, with 4 new columns and 3 old ones, index 5 goes from old cell
                // [1][2] to new cell [1][1].
                newItems[i / newCols][i % newCols] = current[i / oldCols][i % oldCols];
            }
        }

        // tri par rotations decroissantes des covers ayant une radio non web
        List<MurDuSonItem> filtered = new ArrayList<MurDuSonItem>();
        for(MurDuSonItem mds : mdsData.getItems())
        {
            if(mds.hasNonWebRadio())
            {
                filtered.add(mds);
            }
        }

        // Negating the difference sorts by rotations in descending order, so the most played
        // covers fill the top first.
        Collections.sort(filtered, new Comparator<MurDuSonItem>()
        {
            @Override
            public int compare(MurDuSonItem lhs, MurDuSonItem rhs)
            {
                return -(lhs.getRotations() - rhs.getRotations());
            }
        });

        Set<String> allCovers = new HashSet<String>();
        for(MurDuSonItem data : mdsData.getItems())
        {
            allCovers.add(data.getCoverId());
        }

        // y'a assez de covers non web ?
        boolean infinite;
        int threshold;

        // The threshold depends on the previous mode, giving hysteresis: already-infinite grids
        // compare against the lower bound, others against the higher one, so a count hovering near
        // one value does not flip the mode on every update.
        threshold = infiniteCurrent ? infiniteToggleLow : infiniteToggleHigh;
        infinite = filtered.size() > threshold;

        // garder les covers fixes
        MurDuSonItem[] mdsItemArray = mdsData.getItems();
        // Maps each cover to its data item; if a cover appears twice, the later item wins.
        Map<String, MurDuSonItem> mds = new HashMap<String, MurDuSonItem>();
        for(MurDuSonItem data : mdsItemArray)
        {
            mds.put(data.getCoverId(), data);
        }

        Set<String> top = new HashSet<String>();
        Set<String> kept = new HashSet<String>();

        // Checks every carried-over cell: new empty slots are created, covers missing from the
        // data are cleared, and in the top rows a kept cover stays only while it still has a
        // non-web radio.
        for(int row=0; row<newItems.length; row++)
        {
            MurItem[] newRow = newItems[row];

            for(int col=0; col<newRow.length; col++)
            {
                MurItem item = newRow[col];
                if(item == null)
                {
                    item = newRow[col] = new MurItem();
                }
                else if(item.coverId == null)
                {
                    continue;
                }
                else if( !allCovers.contains(item.coverId) )
                {
                    item.coverId = null;
                    continue;
                }
                else
                {
                    kept.add(item.coverId);
                    if(row < nbTopRows)
                    {
                        MurDuSonItem fixe = mds.get(item.coverId);
                        if(fixe != null )
                        {
                            if(fixe.hasNonWebRadio())
                            {
                                // Top cells are always bound to the non-web radio; the plain radio
                                // is used only when that id is missing.
                                item.radioId = fixe.getNonWebRadioId();

                                if(item.radioId == null)
                                {
                                    Log.e(TAG,
                                          "Cover sans radio non web dans le top ! " + fixe.getCoverId() + " / "
                                          + fixe.getRadioId());
                                    item.radioId = fixe.getRadioId();
                                }

                                Log.d(TAG, "Cover gard\u00e9e dans le top " + fixe.getCoverId() + " / " + fixe.getRadioId());

                                // Covers listed in `top` are not placed again in the top rows by
                                // the filling loop below.
                                top.add(item.coverId);
                            }
                            else
                            {
                                // plus de radio non web valide
                                // on efface la cover
                                item.coverId = null;
                            }
                        }
                        else
                        {
                            // la cover n'a plus le droit d'etre ici
                            // on la place ailleurs
                            item.coverId = null;
                        }
                    }

                }
            }
        }

        // The index is shared across all cells, so each sorted cover is tried at most once; when
        // the list runs out, the remaining top holes stay empty.
        int indiceFiltered = 0;
        mainloop:
        for(int row=0; row<nbTopRows; row++)
        {
            MurItem[] currow = newItems[row];
            for(int col=0; col<currow.length; col++)
            {
                MurItem curcol = currow[col];
                if(indiceFiltered >= filtered.size())
                {
                    break mainloop;
                }

                if(curcol.coverId != null)
                {
                    continue;
                }

                Set<String> autourcover = new HashSet<String>();
                // On the last top row, the covers in the three cells just below (fewer at the
                // edges) are avoided so the same cover does not sit directly above itself.
                if(row == nbTopRows - 1)
                {
                    // reduction du nb d'items voisins ciblés selon si je suis a gauche ou a droite
                    int colMinus = col == 0 ? 0 : col -1;
                    int colPlus = nbCols - 1 == col ? col : col+1;
                    for(int i=colMinus; i<=colPlus; i++)
                    {
                        if( (row + 1 < newItems.length)
                                &&
                                (newItems[row + 1] != null)
                                &&
                                (newItems[row + 1][i] != null) )
                        {
                            autourcover.add(newItems[row + 1][i].coverId);
                        }
                    }
                }

                // boucle le temps qu'on trouve une cover inutilisée
                for( ; indiceFiltered < filtered.size(); indiceFiltered++)
                {

                    MurDuSonItem mdsItem = filtered.get(indiceFiltered);

                    // si la cover est présente dans les covers fixes
                    // ( et donc emplacements fixes non concernes par cet algo )
                    // ou si la cover est dans l'emplacement voisin ( collision )
                    // ==> je n'ai pas le droit d y etre
                    // on continue
                    if(   top.contains(mdsItem.getCoverId())
                          ||
                          autourcover.contains(mdsItem.getCoverId()))
                    {
                        // The cell stays empty while the search moves on to the next candidate.
                        curcol.coverId = null;
                        continue;
                    }

                    curcol.coverId = mdsItem.getCoverId();
                    curcol.radioId = mdsItem.getNonWebRadioId();

                    if(curcol.radioId == null)
                    {
                        Log.e(TAG, "Cover sans radio non web dans le top ! " + mdsItem.getCoverId() + " / " + mdsItem.getRadioId());
                        curcol.radioId = mdsItem.getRadioId();
                    }

                    Log.d(TAG, "Cover ajout\u00e9e au top " + mdsItem.getCoverId() + " / " + mdsItem.getRadioId());

                    top.add(curcol.coverId);
                    // Advancing here as well as breaking keeps the used cover from being offered
                    // to the next cell.
                    indiceFiltered++;
                    break;
                }
            }
        }

        // In infinite mode, each data item is placed at the position it announces inside the block
        // below the top, unless that would put a cover directly under the same cover in the last
        // top row.
        if(infinite && newItems.length > 0)
        {

            for (MurDuSonItem mdsItem : mdsItemArray)
            {
                // With 4 columns, position 9 gives column 1 and block row 2, which is grid row
                // 2+nbTopRows; positions beyond the block's rows are ignored.
                int bigIndex = mdsItem.getPosition();
                int col = bigIndex % newItems[0].length;
                int firstRow = bigIndex / newItems[0].length;

                //
                // pas de chance ! le cas échéant j'étais pas dans le tableau
                // ===========================================================
                //
                if( firstRow < nbMdsRows
                    && firstRow < newItems.length )
                {
                    int rowNumber = firstRow + nbTopRows;

                    Set<String> autourcover = new HashSet<String>();
                    // Only the first row below the top touches the top block, so only there are
                    // the covers above it gathered.
                    if(rowNumber == nbTopRows)
                    {
                        // reduction du nb d'items voisins ciblés selon si je suis a gauche ou a droite
                        int colMinus = col == 0 ? 0 : col -1;
                        int colPlus = nbCols - 1 == col ? col : col+1;
                        for(int i=colMinus; i<=colPlus; i++)
                        {
                            if(nbTopRows - 1 < newItems.length)
                            {
                                MurItem[] currow = newItems[nbTopRows - 1];
                                if(i < currow.length)
                                {
                                    if (currow[i].coverId != null)
                                    {
                                        autourcover.add(currow[i].coverId);
                                    }
                                }
                                else
                                {
                                    Log.e(TAG, "Mauvais nb de colonnes d'items " + currow.length + " par rapport \u00e0 l " + i);
                                }
                            }
                            else
                            {
                                Log.e(TAG, "Mauvais nb de lignes d'item " + newItems.length + " par rapport \u00e0 nbTopRows " + nbTopRows);
                            }
                        }
                    }

                    MurItem newItem = newItems[rowNumber][col];

                    // A cell whose current cover repeats one just above it is emptied, which
                    // leaves it to the random filling below.
                    if(autourcover.contains(newItem.coverId))
                    {
                        // la cover etait déja en haut
                        // du coup on la vire !
                        newItem.coverId = null;
                        newItem.radioId = null;
                    }
                    else if(                mdsItem.getCoverId().equals(newItem.coverId)
                                            &&  mdsItem.getRadioId().equals(newItem.radioId) )
                    {
                        // aucun changement
                    }
                    else if(!autourcover.contains(mdsItem.getCoverId()))
                    {
                        // placee seulement si elle n'est pas deja juste au-dessus
                        newItem.coverId = mdsItem.getCoverId();
                        // Unlike the top rows, cells below the top take the item's main radio id.
                        newItem.radioId = mdsItem.getRadioId();
                    }
                }
            }

            // Fills the remaining holes below the top with random covers. When there are enough
            // covers, it avoids repeating any of the up to eight neighbours, unless every cover is
            // one of them.
            if(!allowEmpty)
            {
                for (int row = nbTopRows; (row <= nbTotalRows - 1) && (row < newItems.length); row++)
                {
                    MurItem[] currow = newItems[row];

                    for (int col = 0; (col < nbCols) && (col < currow.length); col++)
                    {
                        MurItem curcol = currow[col];
                        if (curcol.coverId == null)
                        {
                            // Neighbour avoidance is tried only when there are more items than top
                            // cells; with fewer, picks are purely random.
                            if (mdsItemArray.length > infiniteToggleLow)
                            {
                                Set<String> autour = new HashSet<String>();

                                // reduction du nb d'items voisins ciblés selon si je suis a gauche ou a droite
                                int colMinus = col == 0 ? 0 : col - 1;
                                int colPlus = nbCols - 1 == col ? col : col + 1;

                                int rowMinus;
                                int rowPlus;
                                // The last row also neighbours the first row below the top,
                                // because getItem() wraps back to it, so that row's covers are
                                // avoided too.
                                if (nbTotalRows - 1 == row)
                                {
                                    // cas de la derniere ligne !
                                    for (int i = colMinus; i <= colPlus; i++)
                                    {
                                        MurItem item = newItems[nbTopRows][i];

                                        if (item.coverId != null)
                                        {
                                            autour.add(item.coverId);
                                        }
                                    }

                                    rowMinus = nbTotalRows - 2;
                                    rowPlus = nbTotalRows - 1;
                                }
                                else
                                {
                                    // For other rows the neighbours are the rows just above and
                                    // just below, which always exist since this row is not the
                                    // last one.
                                    rowMinus = row == 0 ? 0 : row - 1;
                                    rowPlus = row + 1;
                                }

                                for (int i = rowMinus; i <= rowPlus; i++)
                                {
                                    MurItem[] voisinRow = newItems[i];
                                    for (int j = colMinus; (j <= colPlus) && (j < voisinRow.length); j++)
                                    {
                                        MurItem item = voisinRow[j];

                                        if (item.coverId != null)
                                        {
                                            autour.add(item.coverId);
                                        }
                                    }
                                }

                                MurDuSonItem randomItem;

                                // boucle tant qu'on tombe sur une cover similaire aux voisins,
                                // sauf si toutes les covers sont chez les voisins
                                do
                                {
                                    // Redraws while the pick matches a neighbour; once the
                                    // neighbours hold every known cover no pick can avoid them,
                                    // and the condition stops the loop.
                                    randomItem = mdsItemArray[random.nextInt(mdsItemArray.length)];
                                }

                                while (autour.contains(randomItem.getCoverId()) && !autour.containsAll(allCovers));

                                curcol.coverId = randomItem.getCoverId();
                                curcol.radioId = randomItem.getRadioId();
                            }
                            else
                            {
                                MurDuSonItem randomItem = mdsItemArray[random.nextInt(mdsItemArray.length)];

                                curcol.coverId = randomItem.getCoverId();
                                curcol.radioId = randomItem.getRadioId();
                            }
                        }
                    }
                }
            }
        }

        // Both the mode and the grid stay private to the builder until commit() is called.
        infiniteCurrent = infinite;
        current = newItems;
    }
}
