package balance;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * List adapter over a list of items: one layout per view type, inflated into a {@link ViewHolder},
 * and one bind call per row. The list given to the constructor is the adapter's own list, so a
 * subclass that keeps a reference to it sees every change made through the adapter.
 *
 * <p>Subclasses name their hooks in several ways; each is one step of the same chain, so a
 * subclass overrides whichever one it uses: the layout comes from getLayoutId, getItemLayoutId,
 * getLayoutRes or getItemLayout, and a row is bound by bindViewHolder, convert, bindItem,
 * onBindItem, bindData or bind.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    protected Context context;

    private List<T> data;

    private ItemClickListener itemClickListener;

    public BaseRecyclerAdapter(List<T> data) {
        this.data = data != null ? data : new ArrayList<>();
    }

    public BaseRecyclerAdapter() {
        this(new ArrayList<>());
    }

    // ---- layout of a view type ----

    public int getLayoutId(int viewType) {
        return getItemLayoutId(viewType);
    }

    public int getItemLayoutId(int viewType) {
        return getLayoutRes(viewType);
    }

    public int getLayoutRes(int viewType) {
        return getItemLayout(viewType);
    }

    public int getItemLayout(int viewType) {
        throw new IllegalStateException(getClass().getName() + " gives no layout for view type " + viewType);
    }

    /** The layout inflated for a view type; by default the one the layout hook gives. */
    public int mapViewType(int viewType) {
        return getLayoutId(viewType);
    }

    /** Called once for each new row view, before it is first bound. */
    public void onItemViewCreated(View itemView, ViewGroup parent) {
    }

    // ---- binding of a row ----

    public void bindViewHolder(ViewHolder holder, int position, T item) {
        convert(holder, position, item);
    }

    public void convert(ViewHolder holder, int position, T item) {
        bindItem(holder, position, item);
    }

    public void bindItem(ViewHolder holder, int position, T item) {
        onBindItem(holder, position, item);
    }

    public void onBindItem(ViewHolder holder, int position, T item) {
        bindData(holder, position, item);
    }

    public void bindData(ViewHolder holder, int position, T item) {
        bind(holder, position, item);
    }

    public void bind(ViewHolder holder, int position, T item) {
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        View itemView = LayoutInflater.from(context).inflate(mapViewType(viewType), parent, false);
        ViewHolder holder = new ViewHolder(itemView);
        onItemViewCreated(itemView, parent);
        itemView.setOnClickListener(v -> {
            int position = holder.getBindingAdapterPosition();
            if (itemClickListener != null && position != RecyclerView.NO_POSITION) {
                itemClickListener.onItemClick(v, position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        bindViewHolder(holder, position, data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    // ---- data ----

    public List<T> getData() {
        return data;
    }

    public Context getMContext() {
        return context;
    }

    public T getItem(int position) {
        return data.get(position);
    }

    /** Replaces all items with the given ones. */
    public void setData(List<? extends T> items) {
        if (items != data) {
            data.clear();
            if (items != null) {
                data.addAll(items);
            }
        }
        notifyDataSetChanged();
    }

    public void setList(List<? extends T> items) {
        setData(items);
    }

    public void setNewData(List<? extends T> items) {
        setData(items);
    }

    public void setItems(List<? extends T> items) {
        setData(items);
    }

    public void submit(List<? extends T> items) {
        setData(items);
    }

    /** Appends the given items at the end. */
    public void addAll(Collection<? extends T> items) {
        addAll(data.size(), items);
    }

    /** Inserts the given items at index. */
    public void addAll(int index, Collection<? extends T> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        data.addAll(index, items);
        notifyItemRangeInserted(index, items.size());
    }

    public void addData(Collection<? extends T> items) {
        addAll(items);
    }

    public void add(T item) {
        add(data.size(), item);
    }

    public void add(int index, T item) {
        data.add(index, item);
        notifyItemInserted(index);
    }

    public void addItem(T item) {
        add(item);
    }

    public void remove(int index) {
        data.remove(index);
        notifyItemRemoved(index);
    }

    /** Removes the first row holding item; nothing happens when it is not in the list. */
    public void removeItem(T item) {
        int index = data.indexOf(item);
        if (index >= 0) {
            remove(index);
        }
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }
}
