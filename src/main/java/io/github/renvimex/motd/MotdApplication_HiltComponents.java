/*
 * Declares the Dagger component tree that Hilt uses to inject the app: a root singleton component,
 * plus nested subcomponents for activity-retained state, activities, view models, fragments, views
 * and services. Each parent reaches a child through a small module that lists the subcomponent and
 * binds its builder to the matching Hilt builder type, so the parent's graph can hand that builder
 * out. The chain runs from SingletonC to ActivityRetainedC and ServiceC, from ActivityRetainedC to
 * ActivityC and ViewModelC, from ActivityC to FragmentC and ViewC, and from FragmentC to
 * ViewWithFragmentC. A binding in a parent is visible to all of its descendants, never the other
 * way round.
 */
package io.github.renvimex.motd;

import dagger.Binds;
import dagger.Component;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivitySavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import io.github.renvimex.motd.agentwire.AgentwireViewModel_HiltModules;
import io.github.renvimex.motd.audio.AudioPlaybackService_GeneratedInjector;
import io.github.renvimex.motd.di.CoroutineModule;
import io.github.renvimex.motd.di.HiltWrapper_AppModule;
import io.github.renvimex.motd.di.HiltWrapper_DbModule;
import io.github.renvimex.motd.di.HiltWrapper_IrcModule;
import io.github.renvimex.motd.di.RequiredE2eEntryPoint;
import io.github.renvimex.motd.dickord.DickordPortalViewModel_HiltModules;
import io.github.renvimex.motd.gesture.radial.GestureOrbViewModel_HiltModules;
import io.github.renvimex.motd.push.MotdPushReceiver;
import io.github.renvimex.motd.service.BootReceiver_GeneratedInjector;
import io.github.renvimex.motd.service.InviteReceiver_GeneratedInjector;
import io.github.renvimex.motd.service.IrcForegroundService_GeneratedInjector;
import io.github.renvimex.motd.service.ReplyReceiver_GeneratedInjector;
import io.github.renvimex.motd.ui.about.AboutViewModel_HiltModules;
import io.github.renvimex.motd.ui.ai.AiTextViewModel_HiltModules;
import io.github.renvimex.motd.ui.channelinfo.ChannelInfoViewModel_HiltModules;
import io.github.renvimex.motd.ui.channellist.ChannelListViewModel_HiltModules;
import io.github.renvimex.motd.ui.chat.AttachmentViewModel_HiltModules;
import io.github.renvimex.motd.ui.chat.ChatViewModel_HiltModules;
import io.github.renvimex.motd.ui.chat.VoiceMessageViewModel_HiltModules;
import io.github.renvimex.motd.ui.chatlist.AutoGroupViewModel_HiltModules;
import io.github.renvimex.motd.ui.chatlist.ChatListViewModel_HiltModules;
import io.github.renvimex.motd.ui.chatlist.FolderManagementViewModel_HiltModules;
import io.github.renvimex.motd.ui.components.AudioPlaybackViewModel_HiltModules;
import io.github.renvimex.motd.ui.components.CertPromptViewModel_HiltModules;
import io.github.renvimex.motd.ui.feed.GlobalFeedViewModel_HiltModules;
import io.github.renvimex.motd.ui.feed.MentionsViewModel_HiltModules;
import io.github.renvimex.motd.ui.invite.AccountSetupViewModel_HiltModules;
import io.github.renvimex.motd.ui.invite.CreateContactInviteViewModel_HiltModules;
import io.github.renvimex.motd.ui.invite.CreateInviteViewModel_HiltModules;
import io.github.renvimex.motd.ui.invite.JoinInviteViewModel_HiltModules;
import io.github.renvimex.motd.ui.onboarding.OnboardingViewModel_HiltModules;
import io.github.renvimex.motd.ui.search.SearchViewModel_HiltModules;
import io.github.renvimex.motd.ui.settings.AppearanceSettingsViewModel_HiltModules;
import io.github.renvimex.motd.ui.settings.AttachmentSettingsViewModel_HiltModules;
import io.github.renvimex.motd.ui.settings.BackupRestoreViewModel_HiltModules;
import io.github.renvimex.motd.ui.settings.ChatSettingsViewModel_HiltModules;
import io.github.renvimex.motd.ui.settings.ChatSoundSettingsViewModel_HiltModules;
import io.github.renvimex.motd.ui.settings.DeliverySettingsViewModel_HiltModules;
import io.github.renvimex.motd.ui.settings.DirectConnectionsViewModel_HiltModules;
import io.github.renvimex.motd.ui.settings.HistorySettingsViewModel_HiltModules;
import io.github.renvimex.motd.ui.settings.ManageNicksViewModel_HiltModules;
import io.github.renvimex.motd.ui.settings.NetworkSettingsViewModel_HiltModules;
import io.github.renvimex.motd.ui.settings.NetworkToolsViewModel_HiltModules;
import io.github.renvimex.motd.ui.settings.NetworksSettingsViewModel_HiltModules;
import io.github.renvimex.motd.ui.settings.NotificationSettingsViewModel_HiltModules;
import io.github.renvimex.motd.ui.settings.SecuritySettingsViewModel_HiltModules;
import io.github.renvimex.motd.ui.settings.SettingsHomeViewModel_HiltModules;
import io.github.renvimex.motd.ui.settings.addnetwork.AddNetworkViewModel_HiltModules;
import io.github.renvimex.motd.ui.settings.bouncer.BouncerNetworksViewModel_HiltModules;
import io.github.renvimex.motd.ui.settings.labs.AiLabsViewModel_HiltModules;
import io.github.renvimex.motd.ui.settings.labs.GestureMenuEditorViewModel_HiltModules;
import io.github.renvimex.motd.ui.settings.labs.LabsViewModel_HiltModules;
import io.github.renvimex.motd.ui.share.SharePickerViewModel_HiltModules;

import jakarta.inject.Singleton;

/**
 * Holds only nested types; the outer class carries no state or bindings of its own.
 */
public final class MotdApplication_HiltComponents {
  /**
   * Private so the holder can't be instantiated; Dagger builds the nested abstract components, not
   * this class.
   */
  private MotdApplication_HiltComponents() {}

  /**
   * Installed in ActivityC, which makes FragmentC a child of the activity component so fragments
   * can see activity-scoped bindings.
   */
  @dagger.Module(
      subcomponents = MotdApplication_HiltComponents.FragmentC.class
  )
  interface FragmentCBuilderModule {
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * Installed in ActivityRetainedC, which makes each ActivityC a child of the retained component
   * so activities can read retained-scope bindings.
   */
  @dagger.Module(
      subcomponents = MotdApplication_HiltComponents.ActivityC.class
  )
  interface ActivityCBuilderModule {
    /**
     * Exposes ActivityC.Builder under the ActivityComponentBuilder type, which ActivityRetainedC
     * hands out through its ActivityComponentBuilderEntryPoint.
     */
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * Also installed in ActivityRetainedC, so ViewModelC is a sibling of ActivityC rather than its
   * child, and view models can't see activity-scoped bindings.
   */
  @dagger.Module(
      subcomponents = MotdApplication_HiltComponents.ViewModelC.class
  )
  interface ViewModelCBuilderModule {
    /**
     * Aliases ViewModelC.Builder to ViewModelComponentBuilder, the type the view-model factory
     * asks for when it creates a ViewModelC.
     */
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * Installed in SingletonC, so services get their component straight from the application graph,
   * outside the activity branch.
   */
  @dagger.Module(
      subcomponents = MotdApplication_HiltComponents.ServiceC.class
  )
  interface ServiceCBuilderModule {
    /**
     * Makes ServiceC.Builder available as ServiceComponentBuilder, which SingletonC exposes
     * through ServiceComponentManager's entry point.
     */
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }

  /**
   * Installed in ActivityC, so a view attached directly to an activity gets a child of the
   * activity component rather than of a fragment.
   */
  @dagger.Module(
      subcomponents = MotdApplication_HiltComponents.ViewC.class
  )
  interface ViewCBuilderModule {
    /**
     * Aliases ViewC.Builder to ViewComponentBuilder, which ActivityC hands out through its
     * ViewComponentBuilderEntryPoint.
     */
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * Installed in FragmentC, so a view hosted in a fragment gets a component that also sees
   * fragment-scoped bindings.
   */
  @dagger.Module(
      subcomponents = MotdApplication_HiltComponents.ViewWithFragmentC.class
  )
  interface ViewWithFragmentCBuilderModule {
    /**
     * Aliases ViewWithFragmentC.Builder to ViewWithFragmentComponentBuilder, which FragmentC hands
     * out through its ViewWithFragmentComponentBuilderEntryPoint.
     */
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  /**
   * Installed in SingletonC, which links the retained branch, and through it activities and view
   * models, to the application graph.
   */
  @dagger.Module(
      subcomponents = MotdApplication_HiltComponents.ActivityRetainedC.class
  )
  interface ActivityRetainedCBuilderModule {
    /**
     * Binds ActivityRetainedC.Builder to ActivityRetainedComponentBuilder, which SingletonC hands
     * out through the retained-component builder entry point.
     */
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  @Subcomponent(
      modules = {
          ActivityCBuilderModule.class,
          ViewModelCBuilderModule.class,
          AboutViewModel_HiltModules.KeyModule.class,
          AccountSetupViewModel_HiltModules.KeyModule.class,
          AddNetworkViewModel_HiltModules.KeyModule.class,
          AgentwireViewModel_HiltModules.KeyModule.class,
          AiLabsViewModel_HiltModules.KeyModule.class,
          AiTextViewModel_HiltModules.KeyModule.class,
          AppearanceSettingsViewModel_HiltModules.KeyModule.class,
          AttachmentSettingsViewModel_HiltModules.KeyModule.class,
          AttachmentViewModel_HiltModules.KeyModule.class,
          AudioPlaybackViewModel_HiltModules.KeyModule.class,
          AutoGroupViewModel_HiltModules.KeyModule.class,
          BackupRestoreViewModel_HiltModules.KeyModule.class,
          BouncerNetworksViewModel_HiltModules.KeyModule.class,
          CertPromptViewModel_HiltModules.KeyModule.class,
          ChannelInfoViewModel_HiltModules.KeyModule.class,
          ChannelListViewModel_HiltModules.KeyModule.class,
          ChatListViewModel_HiltModules.KeyModule.class,
          ChatSettingsViewModel_HiltModules.KeyModule.class,
          ChatSoundSettingsViewModel_HiltModules.KeyModule.class,
          ChatViewModel_HiltModules.KeyModule.class,
          CreateContactInviteViewModel_HiltModules.KeyModule.class,
          CreateInviteViewModel_HiltModules.KeyModule.class,
          DeliverySettingsViewModel_HiltModules.KeyModule.class,
          DickordPortalViewModel_HiltModules.KeyModule.class,
          DirectConnectionsViewModel_HiltModules.KeyModule.class,
          FolderManagementViewModel_HiltModules.KeyModule.class,
          GestureMenuEditorViewModel_HiltModules.KeyModule.class,
          GestureOrbViewModel_HiltModules.KeyModule.class,
          GlobalFeedViewModel_HiltModules.KeyModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          HiltWrapper_ActivitySavedStateHandleModule.class,
          HistorySettingsViewModel_HiltModules.KeyModule.class,
          JoinInviteViewModel_HiltModules.KeyModule.class,
          LabsViewModel_HiltModules.KeyModule.class,
          ManageNicksViewModel_HiltModules.KeyModule.class,
          MentionsViewModel_HiltModules.KeyModule.class,
          NetworkSettingsViewModel_HiltModules.KeyModule.class,
          NetworkToolsViewModel_HiltModules.KeyModule.class,
          NetworksSettingsViewModel_HiltModules.KeyModule.class,
          NotificationSettingsViewModel_HiltModules.KeyModule.class,
          OnboardingViewModel_HiltModules.KeyModule.class,
          SearchViewModel_HiltModules.KeyModule.class,
          SecuritySettingsViewModel_HiltModules.KeyModule.class,
          SettingsHomeViewModel_HiltModules.KeyModule.class,
          SharePickerViewModel_HiltModules.KeyModule.class,
          VoiceMessageViewModel_HiltModules.KeyModule.class
      }
  )
  @dagger.hilt.android.scopes.ActivityRetainedScoped
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent, ActivityComponentManager.ActivityComponentBuilderEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint, GeneratedComponent {
    // Extends Hilt's ActivityRetainedComponentBuilder so the alias in
    // ActivityRetainedCBuilderModule type-checks; it declares no setters of its own.
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * Per-activity component that installs the builder modules for FragmentC and ViewC and the
   * default view-model factory module used when an activity requests a view model. Because it
   * implements MainActivity_GeneratedInjector, MainActivity's injection method lives on this
   * component, so that activity is injected from here with access to retained and singleton
   * bindings.
   */
  @Subcomponent(
      modules = {
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class,
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class
      }
  )
  @dagger.hilt.android.scopes.ActivityScoped
  public abstract static class ActivityC implements ActivityComponent, DefaultViewModelFactories.ActivityEntryPoint, HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint, FragmentComponentManager.FragmentComponentBuilderEntryPoint, ViewComponentManager.ViewComponentBuilderEntryPoint, GeneratedComponent, MainActivity_GeneratedInjector {
    // The activity component manager gets this builder from ActivityRetainedC's entry point and
    // uses it to create an ActivityC for an activity.
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  @Subcomponent(
      modules = {
          AboutViewModel_HiltModules.BindsModule.class,
          AccountSetupViewModel_HiltModules.BindsModule.class,
          AddNetworkViewModel_HiltModules.BindsModule.class,
          AgentwireViewModel_HiltModules.BindsModule.class,
          AiLabsViewModel_HiltModules.BindsModule.class,
          AiTextViewModel_HiltModules.BindsModule.class,
          AppearanceSettingsViewModel_HiltModules.BindsModule.class,
          AttachmentSettingsViewModel_HiltModules.BindsModule.class,
          AttachmentViewModel_HiltModules.BindsModule.class,
          AudioPlaybackViewModel_HiltModules.BindsModule.class,
          AutoGroupViewModel_HiltModules.BindsModule.class,
          BackupRestoreViewModel_HiltModules.BindsModule.class,
          BouncerNetworksViewModel_HiltModules.BindsModule.class,
          CertPromptViewModel_HiltModules.BindsModule.class,
          ChannelInfoViewModel_HiltModules.BindsModule.class,
          ChannelListViewModel_HiltModules.BindsModule.class,
          ChatListViewModel_HiltModules.BindsModule.class,
          ChatSettingsViewModel_HiltModules.BindsModule.class,
          ChatSoundSettingsViewModel_HiltModules.BindsModule.class,
          ChatViewModel_HiltModules.BindsModule.class,
          CreateContactInviteViewModel_HiltModules.BindsModule.class,
          CreateInviteViewModel_HiltModules.BindsModule.class,
          DeliverySettingsViewModel_HiltModules.BindsModule.class,
          DickordPortalViewModel_HiltModules.BindsModule.class,
          DirectConnectionsViewModel_HiltModules.BindsModule.class,
          FolderManagementViewModel_HiltModules.BindsModule.class,
          GestureMenuEditorViewModel_HiltModules.BindsModule.class,
          GestureOrbViewModel_HiltModules.BindsModule.class,
          GlobalFeedViewModel_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          HistorySettingsViewModel_HiltModules.BindsModule.class,
          JoinInviteViewModel_HiltModules.BindsModule.class,
          LabsViewModel_HiltModules.BindsModule.class,
          ManageNicksViewModel_HiltModules.BindsModule.class,
          MentionsViewModel_HiltModules.BindsModule.class,
          NetworkSettingsViewModel_HiltModules.BindsModule.class,
          NetworkToolsViewModel_HiltModules.BindsModule.class,
          NetworksSettingsViewModel_HiltModules.BindsModule.class,
          NotificationSettingsViewModel_HiltModules.BindsModule.class,
          OnboardingViewModel_HiltModules.BindsModule.class,
          SearchViewModel_HiltModules.BindsModule.class,
          SecuritySettingsViewModel_HiltModules.BindsModule.class,
          SettingsHomeViewModel_HiltModules.BindsModule.class,
          SharePickerViewModel_HiltModules.BindsModule.class,
          VoiceMessageViewModel_HiltModules.BindsModule.class
      }
  )
  @dagger.hilt.android.scopes.ViewModelScoped
  public abstract static class ViewModelC implements ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
    // Extends ViewModelComponentBuilder so the @Binds alias in ViewModelCBuilderModule is valid.
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * Per-fragment component nested under ActivityC, so it sees activity, retained and singleton
   * bindings. Through ViewWithFragmentCBuilderModule it is the parent of the components for views
   * inside the fragment.
   */
  @Subcomponent(
      modules = ViewWithFragmentCBuilderModule.class
  )
  @dagger.hilt.android.scopes.FragmentScoped
  public abstract static class FragmentC implements FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint, ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint, GeneratedComponent {
    /**
     * FragmentComponentManager obtains this builder through ActivityC's
     * FragmentComponentBuilderEntryPoint to create a FragmentC for a fragment.
     */
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * Component for views attached directly to an activity; it installs no modules of its own and
   * lists no injector interfaces, so whatever it provides comes from ActivityC and its ancestors.
   */
  @Subcomponent
  @dagger.hilt.android.scopes.ViewScoped
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    /**
     * Built through ActivityC's ViewComponentBuilderEntryPoint, so its parent is always the
     * activity component.
     */
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  @Subcomponent
  @dagger.hilt.android.scopes.ViewScoped
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent, GeneratedComponent {
    /**
     * Built through FragmentC's ViewWithFragmentComponentBuilderEntryPoint, so its parent is
     * always the fragment component.
     */
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  @Subcomponent
  @dagger.hilt.android.scopes.ServiceScoped
  public abstract static class ServiceC implements ServiceComponent, GeneratedComponent, AudioPlaybackService_GeneratedInjector, IrcForegroundService_GeneratedInjector {
    /**
     * ServiceComponentManager obtains this builder from SingletonC to create a ServiceC for a
     * service.
     */
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  @Component(
      modules = {
          ApplicationContextModule.class,
          CoroutineModule.class,
          HiltWrapper_AppModule.class,
          HiltWrapper_DbModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          HiltWrapper_IrcModule.class,
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class
      }
  )
  @Singleton
  @javax.inject.Singleton
  public abstract static class SingletonC implements MotdApplication_GeneratedInjector,
      RequiredE2eEntryPoint,
      MotdPushReceiver.PushEntryPoint,
      BootReceiver_GeneratedInjector,
      InviteReceiver_GeneratedInjector,
      ReplyReceiver_GeneratedInjector,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      SingletonComponent,
      GeneratedComponent {
  }
}
