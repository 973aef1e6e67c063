/*
 * Fixed-capacity list that appends until full, then overwrites slots in turn starting from slot 0.
 */
package video.editor.daily.utils;

import java.util.ArrayList;
import java.util.List;

public class CircularQueue<T> {

    int queueSize;

    List<T> queue = null;

    int index =-1;




    public CircularQueue(int queueSize){

        this.queueSize = queueSize;

        queue = new ArrayList<>();

    }




    public  void addQueue(T t){

        if(queue.size()>=queueSize){

            // For example, with capacity 3, the fourth add writes slot 0 and the fifth writes slot
            // 1.
            index = (index + 1) % queueSize;

            queue.set(index,t);

        }else{

            queue.add(t);

        }

    }




}
