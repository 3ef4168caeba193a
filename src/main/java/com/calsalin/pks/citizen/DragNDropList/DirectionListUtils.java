/*
 * Keeps the shared direction list in SingletonCitizen up to date. It seeds the list with a from
 * row and a to row, appends one "Add Stop" placeholder up to a configured maximum, and removes a
 * row by the index held in a view's tag. A removal also shifts the shared array of selected points
 * to the left, so that point slots stay aligned with the list rows. The adapter is fetched once in
 * the constructor, so the singleton must already hold it.
 */
package com.calsalin.pks.citizen.DragNDropList;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.esri.arcgisruntime.geometry.Point;
import com.calsalin.pks.citizen.Direction.ToggleDirections;
import com.calsalin.pks.citizen.R;
import com.calsalin.pks.citizen.SingletonCitizen;
import com.calsalin.pks.citizen.Util.CitizenUtil;

import java.util.ArrayList;

public class DirectionListUtils {
    DragDropAdapter dragDropAdapter;
    Context mContext;

    public DirectionListUtils(Context ctx){
        mContext=ctx;
        dragDropAdapter=SingletonCitizen.getInstance().getDirDragListAdapter();
    }
   public void addStop(){
      // The limit compares the adapter's total row count, with the from and to rows included,
      // against the maxStopCount resource.
      if(dragDropAdapter.getCount()==mContext.getResources().getInteger(R.integer.maxStopCount)){
            Toast.makeText(mContext,mContext.getResources().getString(R.string.maxStopMsg),Toast.LENGTH_SHORT).show();
        }else{
          boolean toUpdate=true;
          // Only one "add stop" placeholder may be present. The scan ignores case, so it matches
          // the "Add Stop" text appended below, and a second call adds nothing.
          for(int i=0;i<dragDropAdapter.getCount();i++){
            if( dragDropAdapter.getItem(i).equalsIgnoreCase("add stop")){
                toUpdate=false;
            }
          }
          if(toUpdate){
              SingletonCitizen.getInstance().getDirectionContent().add("Add Stop");
              dragDropAdapter.notifyDataSetChanged();
          }
      }

    }
   public void setDefaultList(){

       // Replaces the list with a fresh one, which drops any stops, and then adds the two default
       // rows in title case.
       SingletonCitizen.getInstance().setDirectionContent(new ArrayList<String>());
       String[] mListContent={"From Location","To Location"};
           for(int i=0;i<mListContent.length;i++){
               SingletonCitizen.getInstance().getDirectionContent().add(CitizenUtil.toTitleCase(mListContent[i]));

           }
    }
    public void removeStop(View v){
        // The tag must hold the row index as a decimal string. A null tag or a non-numeric tag
        // throws.
        int value=Integer.parseInt(v.getTag().toString());
       SingletonCitizen.getInstance().getDirectionContent().remove(value);
            dragDropAdapter.notifyDataSetChanged();
           // Runs after the list removal, so the point array is shifted at the same index.
           updateStops(value);

    }
    private void updateStops(int stopnum){
        Point[] tempPoint=new Point[SingletonCitizen.getInstance().getDirectionSelectedPoints().length];
        tempPoint=SingletonCitizen.getInstance().getDirectionSelectedPoints();
        // Moves the points after the removed index one slot left. For example, [A,B,C,D] with
        // stopnum 1 becomes [A,C,D,null].
        for(int i=stopnum+1;i<tempPoint.length;i++){
            tempPoint[i-1]=tempPoint[i];
        }
        // Clears the last slot, so the array keeps its length while holding one point fewer.
        tempPoint[tempPoint.length-1]=null;
        SingletonCitizen.getInstance().setDirectionSelectedPoints(tempPoint);
       // The instance is not kept, so any effect comes from its constructor.
       ToggleDirections toggleDirections=new ToggleDirections(mContext);

    }
}
